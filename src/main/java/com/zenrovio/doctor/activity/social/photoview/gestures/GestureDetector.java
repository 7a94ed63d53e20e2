/*
 * Takes touch events, reports recognised gestures to an OnGestureListener and tells whether
 * scaling is underway.
 */
package com.zenrovio.doctor.activity.social.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
    boolean isScaling();

    boolean onTouchEvent(MotionEvent event);

    void setOnGestureListener(OnGestureListener listener);
}
