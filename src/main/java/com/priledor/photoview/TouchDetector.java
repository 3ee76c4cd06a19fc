/*
 * Base type for gesture detectors, plus a factory that chooses one by API level: single-pointer
 * below 5, multi-pointer below 8, and pinch-scale from 8 up.
 */
package com.priledor.photoview;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

public abstract class TouchDetector {

    public abstract boolean isInProgress();

    public abstract boolean onTouchEvent(MotionEvent ev);

    public static TouchDetector create(Context context, GestureListener listener) {
        TouchDetector detector;
        if (Build.VERSION.SDK_INT < 5) {
            detector = new BaseTouchDetector(context);
        } else if (Build.VERSION.SDK_INT < 8) {
            detector = new MultiPointerTouchDetector(context);
        } else {
            detector = new ScaleTouchDetector(context);
        }
        // Constructors never set the listener, so a detector built outside create keeps a null
        // listener until it is assigned.
        detector.listener = listener;
        return detector;
    }

    GestureListener listener;

}
