/*
 * Implements ScrollerCompat below API 9 by forwarding each call to android.widget.Scroller, which
 * keeps the fling inside its min and max bounds.
 */
package com.priledor.photoview;

import android.content.Context;
import android.widget.Scroller;

class ScrollerCompatLegacy extends ScrollerCompat {

    private Scroller scroller;

    public ScrollerCompatLegacy(Context context) {
        scroller = new Scroller(context);
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // Scroller has no overscroll range, so overX and overY are ignored
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public void forceFinished(boolean finished) {
        // forceFinished(true) stops the fling at its current position, and computeScrollOffset
        // then reports it as done.
        scroller.forceFinished(finished);
    }

    @Override
    public boolean computeScrollOffset() {
        // This returns false once the fling has ended, at which point getCurrX and getCurrY hold
        // the final position.
        return scroller.computeScrollOffset();
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }

}
