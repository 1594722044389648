/*
 * A ScrollView that, while scrolled to its top, hands a downward drag back to its parent so that a
 * containing layout can take the gesture. On each touch down it records the start Y and whether it
 * is at the top, and asks the parent not to intercept. Once a move goes more than 2 pixels down
 * from the start while at the top, it stops consuming for the rest of that gesture, lets the
 * parent intercept, and returns false without scrolling itself.
 */
package com.cn.altetix.ui.goods;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * other 滚动
 */
public class CustScrollView_2 extends ScrollView {

    boolean allowDragTop = true;
    float downY = 0;
    boolean needConsumeTouch = true;

    public CustScrollView_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustScrollView_2(Context context) {
        this(context, null);
    }

    public CustScrollView_2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result=false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            needConsumeTouch = true;
            allowDragTop = isAtTop();

        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // After the hand-off, every later move in the same gesture keeps the parent free to
            // intercept and is not passed to the ScrollView.
            if (!needConsumeTouch) {
                getParent().requestDisallowInterceptTouchEvent(false);
                return result;
            }
            if (allowDragTop) {
                // Example: a down at raw Y 500 while at the top, then a move to 503, gives 3 > 2,
                // so the gesture is released. A move to 502, or any upward move, keeps scrolling
                // here.
                if (ev.getRawY() - downY > 2) {
                    needConsumeTouch = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return result;
                }
            }
        }

        // Runs for down, up and moves that are still consumed, asking the parent not to intercept
        // while this view keeps the gesture.
        getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
        result=super.dispatchTouchEvent(ev);
        return result;
    }


    private boolean isAtTop() {
        return getScrollY() == 0;
    }
}
