/*
 * Lays the first two children out in one column and moves them with a ViewDragHelper. The dragged
 * page is clamped to its own range and the other page is shifted by the same dy, so the two stay
 * joined. offset records the first page's top so that a relayout during a drag or settle keeps the
 * positions, while an idle relayout snaps to the page given by onSecondPage. On release, a fling
 * or a drag past the threshold settles on the other page, and anything less settles back. When
 * motion stops, onSettled updates onSecondPage and notifies the listener when page two is first
 * reached.
 */
package com.cn.altetix.ui.goods;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two pages stacked vertically: the first child fills the layout and the second sits below it.
 * Dragging the first page up (once its CustScrollView lets go at the bottom) brings the second
 * page in; dragging the second page down (CustScrollView_2 at the top) goes back.
 */
public class DragLayout extends ViewGroup {

    public interface ShowNextPageNotifier {
        void onDragNext();
    }

    private ViewDragHelper dragHelper;
    private View frameView1, frameView2;
    private int viewHeight;
    /**
     * Top of the first page: 0 shows page one, -viewHeight shows page two.
     */
    private int offset;
    private boolean onSecondPage;
    /**
     * 80 dp in pixels: how far a page must be dragged for a release to change page.
     */
    private int distanceThreshold;
    /**
     * 400 dp per second in pixels; a faster fling changes page whatever the distance.
     */
    private int velThreshold;
    private ShowNextPageNotifier nextPageListener;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        distanceThreshold = (int) (80 * density);
        velThreshold = (int) (400 * density);
        // A sensitivity of 10 shrinks the helper's touch slop, so a drag starts after a shorter
        // move than the system default.
        dragHelper = ViewDragHelper.create(this, 10f, new DragCallback());
    }

    public void setNextPageListener(ShowNextPageNotifier nextPageListener) {
        this.nextPageListener = nextPageListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are taken by index, so the layout must declare page one and then page two; with
        // fewer children nothing is laid out and nothing is intercepted.
        frameView1 = getChildAt(0);
        frameView2 = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Each child gets exactly this layout's size, so each page fills the view.
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (frameView1 == null || frameView2 == null) {
            return;
        }
        int width = r - l;
        viewHeight = b - t;
        // During a drag or settle, the offset set by onViewPositionChanged is kept so that a
        // layout pass does not snap pages mid-motion. Example: height 1000, idle on page two,
        // gives offset -1000, so page one spans -1000..0 and page two 0..1000.
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            offset = onSecondPage ? -viewHeight : 0;
        }
        frameView1.layout(0, offset, width, offset + viewHeight);
        frameView2.layout(0, offset + viewHeight, width, offset + 2 * viewHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (frameView1 == null || frameView2 == null) {
            return false;
        }
        // ViewDragHelper decides whether to take the gesture; CustScrollView only makes it
        // available by dropping its disallow-intercept request.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Always consumes the event so that the rest of a captured gesture reaches the helper.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame of a settle moves the captured view one step and schedules another frame
        // until the helper reports it done.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void onSettled() {
        // A page-two top of 0 means page two fills the view; the listener fires only on the change
        // to page two, not on later settles there.
        if (frameView2.getTop() == 0) {
            if (!onSecondPage) {
                onSecondPage = true;
                if (nextPageListener != null) {
                    nextPageListener.onDragNext();
                }
            }
        } else if (frameView1.getTop() == 0) {
            onSecondPage = false;
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Either page can be captured, so a drag can start on whichever one is visible.
            return child == frameView1 || child == frameView2;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero range lets the helper treat vertical movement as a drag; the helper also
            // uses it to scale settle duration.
            return viewHeight;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (child == frameView1) {
                // Page one's top stays in [-viewHeight, 0] and page two's in [0, viewHeight]; with
                // height 1000, a proposed top of -1200 for page one becomes -1000.
                return Math.max(-viewHeight, Math.min(top, 0));
            }
            return Math.max(0, Math.min(top, viewHeight));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (changedView == frameView1) {
                offset = top;
                // The other page moves by the same dy so the two stay adjacent, and offset is kept
                // in page-one terms for onLayout.
                frameView2.offsetTopAndBottom(dy);
            } else {
                // Page two sits viewHeight below page one, so with height 1000 a page-two top of
                // 300 gives offset -700.
                offset = top - viewHeight;
                frameView1.offsetTopAndBottom(dy);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int finalTop;
            if (releasedChild == frameView1) {
                // An upward fling faster than velThreshold, or a top above -distanceThreshold,
                // goes to page two. At density 2 the threshold is 160 px: with height 1000, a slow
                // release at -200 settles at -1000, and one at -100 returns to 0.
                finalTop = (yvel < -velThreshold || releasedChild.getTop() < -distanceThreshold) ? -viewHeight : 0;
            } else {
                // Mirror rule for page two: a downward fling or a top below distanceThreshold
                // settles it at viewHeight, back on page one; anything else snaps it back to 0.
                finalTop = (yvel > velThreshold || releasedChild.getTop() > distanceThreshold) ? viewHeight : 0;
            }
            if (dragHelper.settleCapturedViewAt(0, finalTop)) {
                ViewCompat.postInvalidateOnAnimation(DragLayout.this);
            } else {
                // Already at the target, so the page state is updated at once.
                onSettled();
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                // Runs when a drag or settle comes to rest; onSettled reads the children's tops to
                // decide which page is showing.
                onSettled();
            }
        }
    }
}
