// Stand-in for RxPermissions2: each permission answered from the activity's own permission state.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(String... permissions) {
        return Observable.fromArray(permissions).map(new Function<String, Permission>() {
            @Override
            public Permission apply(String name) {
                // Reads the current state only; RxPermissions itself asks the user through the
                // system dialog.
                boolean granted = activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
                return new Permission(name, granted, !granted && activity.shouldShowRequestPermissionRationale(name));
            }
        });
    }
}
