package com.priledor.photoview;

import android.view.View;

/**
 * Called when the user taps a PhotoView, with the tap position in view coordinates.
 */
public interface OnViewTapListener {

    /**
     * x and y come from MotionEvent.getX and getY, so they are relative to the view.
     */
    void onViewTap(View view, float x, float y);

}
