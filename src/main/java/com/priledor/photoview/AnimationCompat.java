/*
 * Schedules a Runnable for a view's next animation frame through View.postOnAnimation.
 */
package com.priledor.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class AnimationCompat {

    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }

}
