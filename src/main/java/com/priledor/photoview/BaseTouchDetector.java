/*
 * Turns single-pointer touch events into drag and fling callbacks on the listener that
 * TouchDetector.create assigns. ACTION_DOWN obtains a VelocityTracker and records the start point.
 * A move reports deltas only after the finger has travelled at least the system touch slop.
 * ACTION_UP measures the velocity and reports a fling when either axis reaches the system minimum.
 * Subclasses change which pointer is read by overriding getPointerX and getPointerY, and they
 * share lastX and lastY with this class.
 */
package com.priledor.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class BaseTouchDetector extends TouchDetector {

    private VelocityTracker velocityTracker;
    private boolean dragging;
    // Fling
    final float minFlingVelocity;
    // Drag
    final float touchSlop;
    float lastX;
    float lastY;

    public BaseTouchDetector(Context context) {
        ViewConfiguration config = ViewConfiguration.get(context);
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        touchSlop = config.getScaledTouchSlop();
    }

    @Override
    public boolean isInProgress() {
        // This returns false because there is no scale gesture here; ScaleTouchDetector overrides
        // it.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The action is compared unmasked, so the pointer-down and pointer-up actions of extra
        // fingers match none of the cases and fall through untouched.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                lastX = getPointerX(ev);
                lastY = getPointerY(ev);
                // The flag is cleared on each new gesture, so every gesture must pass the slop
                // again before any drag is reported.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                final float x = getPointerX(ev);
                final float y = getPointerY(ev);
                final float dx = x - lastX;
                final float dy = y - lastY;
                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }
                // Example: a move of dx=3, dy=4 is 5 px. With a slop of 8 that is not yet a drag,
                // and lastX/lastY stay at the down point, so later moves are measured from there
                // until they reach 8.
                if (dragging) {
                    listener.onDrag(dx, dy);
                    // The last point advances only while dragging, so the first onDrag carries the
                    // whole distance travelled since ACTION_DOWN, slop included.
                    lastX = x;
                    lastY = y;
                    if (velocityTracker != null)
                        velocityTracker.addMovement(ev);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    lastX = getPointerX(ev);
                    lastY = getPointerY(ev);
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(1000); // 速率的单位。1指定每毫秒像素点; 1000为每秒像素点
                    final float vX = velocityTracker.getXVelocity();
                    final float vY = velocityTracker.getYVelocity();
                    if ((Math.max(Math.abs(vX), Math.abs(vY))) >= minFlingVelocity) {
                        // The fling starts at the lift-off point with both velocities negated. For
                        // example, a finger moving right at 1200 px/s is reported as velocityX
                        // -1200.
                        listener.onFling(lastX, lastY, -vX, -vY);
                    }
                }
                // The tracker is recycled on every ACTION_UP, whether or not a fling fired, and a
                // fresh one is obtained at the next ACTION_DOWN.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        // This returns true for every event, including unhandled actions, so callers treat each
        // event as consumed.
        return true;
    }

    /**
     * The base version reads the event's first pointer. MultiPointerTouchDetector overrides this
     * to read its active pointer instead.
     */
    float getPointerX(MotionEvent ev) {
        return ev.getX();
    }

    float getPointerY(MotionEvent ev) {
        return ev.getY();
    }
}
