/*
 * Adds pinch zoom on top of multi-pointer drag and fling. Each event goes first to a
 * ScaleGestureDetector, whose callbacks pass through ScaleListenerAdapter, and then to the
 * inherited drag and fling handling.
 */
package com.priledor.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(Build.VERSION_CODES.FROYO)
class ScaleTouchDetector extends MultiPointerTouchDetector {

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * detector is built from it.
     */
    private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListenerAdapter(this);

    private final ScaleGestureDetector scaleDetector;

    public ScaleTouchDetector(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    @Override
    public boolean isInProgress() {
        // This is true while a pinch is under way, which lets callers tell a scale apart from a
        // drag.
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

}
