// Stand-in for me.iwf PhotoPicker's intent: an Intent for the system's image picker. Whoever answers it returns the
// chosen paths in the extra "SELECTED_PHOTOS" (an ArrayList<String>), as the app reads them.
package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.Intent;

public class PhotoPickerIntent extends Intent {
    private static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    private static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";

    public PhotoPickerIntent(Context context) {
        super(Intent.ACTION_GET_CONTENT);
        setType("image/*");
        addCategory(Intent.CATEGORY_OPENABLE);
    }

    public void setPhotoCount(int photoCount) {
        putExtra(EXTRA_MAX_COUNT, photoCount);
        putExtra(Intent.EXTRA_ALLOW_MULTIPLE, photoCount > 1);
    }

    public void setShowCamera(boolean showCamera) {
        putExtra(EXTRA_SHOW_CAMERA, showCamera);
    }
}
