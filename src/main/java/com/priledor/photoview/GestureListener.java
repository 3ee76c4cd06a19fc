/*
 * Callbacks through which touch detectors report drag deltas, pinch scale factors with their focus
 * point, and flings with start point and velocity.
 */
package com.priledor.photoview;

public interface GestureListener {

    void onDrag(float dx, float dy);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onFling(float startX, float startY, float velocityX, float velocityY);

}
