/*
 * Extends the single-pointer detector to follow one active pointer through multi-touch gestures.
 * On each event it first records which pointer id is active, switching to another pointer when the
 * active one lifts. It then caches that pointer's index before delegating to the base drag and
 * fling logic. The overridden getPointerX and getPointerY read coordinates at that index.
 */
package com.priledor.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

@TargetApi(Build.VERSION_CODES.ECLAIR)
class MultiPointerTouchDetector extends BaseTouchDetector {

    // Distinguish between any number of points
    private int activePointerId = -1;
    /**
     * This is an index into the current event, not a pointer id. It is recomputed on every event
     * because indices can shift as fingers come and go.
     */
    private int activePointerIndex = 0;

    public MultiPointerTouchDetector(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A value of -1 marks that no gesture is active, and index lookup then uses
                // pointer id 0.
                activePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 多点触摸的时候 抬起的索引值
                final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex);
                // Example: with pointers at indices 0 and 1, lifting index 0 makes index 1 active
                // and vice versa, while lifting index 2 makes index 0 active. Resetting lastX and
                // lastY to the new pointer makes the next delta start from it, not from the lifted
                // finger.
                if (pointerId == activePointerId) {
                    // 可以确定 只有当 多点触摸抬起的操作和触摸点ID主键一致才会出发此条件
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly
                    // 选择一个新的渲染点
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // 获取渲染点的主键
                    activePointerId = ev.getPointerId(newPointerIndex);
                    // 更新渲染点的x，y坐标
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;
        }

        // 如果没有多点触摸的话就设置渲染点的索引值为0，否则取渲染点的主键对应的索引值
        activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
        // The index has to be refreshed before this call, because the base class reads coordinates
        // through getPointerX and getPointerY during the same event.
        return super.onTouchEvent(ev);
    }

    @Override
    float getPointerX(MotionEvent ev) {
        float x;
        // If reading at the cached index throws, for example when findPointerIndex returned -1,
        // the coordinate falls back to the event's first pointer.
        try {
            x = ev.getX(activePointerIndex);
        } catch (Exception e) {
            x = ev.getX();
        }
        return x;
    }

    @Override
    float getPointerY(MotionEvent ev) {
        float y;
        try {
            y = ev.getY(activePointerIndex);
        } catch (Exception e) {
            y = ev.getY();
        }
        return y;
    }

}
