/*
 * Passes each pinch step from a ScaleGestureDetector on to owner.listener as a scale factor and a
 * focus point.
 */
package com.priledor.photoview;

import android.view.ScaleGestureDetector;

/**
 * Forwards pinch scaling from the framework detector to the owner's GestureListener.
 */
class ScaleListenerAdapter implements ScaleGestureDetector.OnScaleGestureListener {

    final ScaleTouchDetector owner;

    ScaleListenerAdapter (ScaleTouchDetector owner) {
        this.owner = owner;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        owner.listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        // Returning true marks the step as handled, so the next factor is measured from this step
        // rather than from the start of the gesture.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // true lets the detector go on with the gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

}
