package com.zenrovio.doctor.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.UserModel;

import java.io.File;
import java.io.IOException;

/**
 * Bitmap helpers: decoding local images, rotation from EXIF, scaling, and saving images to the
 * album folder (where a doctor's saved QR card is removed again at logout).
 */
public class BitmapUtil {

    /** Decodes the image at path sampled down to about width x height. */
    public static Bitmap decodeSampledBitmapFromFd(String path, int width, int height) {
        return ImageUtil.compressBySize(path, width, height);
    }

    /** The local image at path, or null when there is none. */
    public static Bitmap getLoacalBitmap(String path) {
        return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
    }

    /** The bitmap shrunk to 1/scale of its width and height. */
    public static Bitmap setScaleBitmap(Bitmap bitmap, int scale) {
        if (scale <= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / scale),
                Math.max(1, bitmap.getHeight() / scale), true);
    }

    /** How far the photo at path is rotated (0, 90, 180 or 270), from its EXIF data. */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** Saves the image to the album folder under a time-stamped name. */
    public static void saveBitmap(Activity activity, Bitmap bitmap) {
        save(activity, bitmap, System.currentTimeMillis() + ".jpg");
    }

    /** Saves the image to the album folder as name_doctorid.jpg (replacing an earlier copy). */
    public static void saveBitmap(Activity activity, Bitmap bitmap, String name) {
        UserModel user = (UserModel) SPUtil.getObjectFromShare("key_userinfo");
        save(activity, bitmap, name + "_" + (user == null ? "" : user.getAcskey()) + ".jpg");
    }

    /** Removes the QR images saved for this doctor. */
    public static void deleteQR(String doctorId) {
        File[] files = new File(AppConfig.DIR_PICTURES).listFiles();
        if (files == null || TextUtils.isEmpty(doctorId)) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith("_" + doctorId + ".jpg")) {
                file.delete();
            }
        }
    }

    private static void save(Activity activity, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            ToastUtil.toastShortShow(activity, "图片保存失败");
            return;
        }
        File file = new File(AppConfig.DIR_PICTURES, fileName);
        try {
            ImageUtil.saveFile(bitmap, file.getAbsolutePath());
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            ToastUtil.toastShortShow(activity, "图片已保存到" + file.getParent());
        } catch (IOException e) {
            ToastUtil.toastShortShow(activity, "图片保存失败");
        }
    }
}
