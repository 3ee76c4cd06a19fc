/*
 * Hides two Android scrollers behind one fling API. create returns the Scroller-based variant
 * below API 9 and the OverScroller-based one otherwise. A caller starts with fling, polls
 * computeScrollOffset each frame, then reads getCurrX and getCurrY.
 */
package com.priledor.photoview;

import android.content.Context;
import android.os.Build;

public abstract class ScrollerCompat {

    public static ScrollerCompat create(Context context) {
        if (Build.VERSION.SDK_INT < 9) {
            return new ScrollerCompatLegacy(context);
        }
        return new OverScrollerCompat(context);
    }

    /**
     * overX and overY give how far the fling may run past its bounds. The legacy variant ignores
     * them.
     */
    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract boolean computeScrollOffset();

    public abstract int getCurrX();

    public abstract int getCurrY();

}
