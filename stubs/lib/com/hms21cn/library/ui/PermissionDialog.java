// Stand-in for the maker's library: explains a missing permission, asks Android for it and reports the answer; what
// was answered is remembered per permission (1 granted, 2 denied, 3 denied for good: then it sends to the settings).
package com.hms21cn.library.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.hms21cn.library.utils.AppManager;

public class PermissionDialog {
    private static final String PREFS = "permission_dialog";

    public interface PermissionComplete {
        void onRequestComplete(boolean success);
    }

    public static void show(final Activity activity, final String permission, String label, final PermissionComplete complete) {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            done(complete, true);
            return;
        }
        final boolean denied = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(permission, 0) == 3;
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("需要开启" + label + "权限才能使用此功能" + (denied ? "，请在设置-权限中开启" : ""))
                .setPositiveButton(denied ? "去设置" : "去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (denied) {
                            AppManager.gotoAppDetail(activity);
                        } else {
                            requestPermission(activity, permission, complete);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        done(complete, false);
                    }
                })
                .show();
    }

    public static void requestPermission(Activity activity, String permission, PermissionComplete complete) {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            done(complete, true);
            return;
        }
        Request request = new Request();
        request.permission = permission;
        request.complete = complete;
        activity.getFragmentManager().beginTransaction().add(request, "permission:" + permission).commitAllowingStateLoss();
    }

    public static void setPermissionValue(Activity activity, String permission, int value) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(permission, value).apply();
    }

    private static void done(PermissionComplete complete, boolean success) {
        if (complete != null) {
            complete.onRequestComplete(success);
        }
    }

    /** A view-less fragment that asks for the permission and receives Android's answer. */
    public static class Request extends Fragment {
        String permission;
        PermissionComplete complete;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permission == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(new String[] { permission }, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            setPermissionValue(getActivity(), permission,
                    granted ? 1 : shouldShowRequestPermissionRationale(permission) ? 2 : 3);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            done(complete, granted);
        }
    }
}
