/*
 * Receives drag offsets, a fling's start point and velocity, and a scale factor with its focus
 * point.
 */
package com.zenrovio.doctor.activity.social.photoview.gestures;

public interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
