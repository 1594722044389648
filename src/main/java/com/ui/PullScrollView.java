/*
 * A ScrollView whose only child is an internal vertical LinearLayout. First comes a refresh
 * header, a progress bar plus hint text at zero height, and every view added from layout or code
 * is redirected below it. A downward drag while scrolled to the top grows the header by half the
 * drag distance. Releasing at the full header height starts a refresh and calls the listener;
 * otherwise the header collapses. The header stays open until setRefreshCompleted, and mRefreshing
 * blocks new pulls meanwhile.
 */
package com.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn.altetix.R;

/**
 * 下拉刷新的 ScrollView：在顶部下拉超过刷新头的高度后松开即刷新。
 * 布局里写在它里面的子视图都放进内部的竖直 LinearLayout，排在刷新头之下。
 */
public class PullScrollView extends ScrollView {

    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * 拉动距离与刷新头伸出高度之比
     */
    private static final float DRAG_RATE = 0.5f;

    private LinearLayout mContent;
    private LinearLayout mHeader;
    private ProgressBar mProgress;
    private TextView mHint;
    /**
     * Full header height in px: the release threshold and the height held while refreshing.
     */
    private int mHeaderHeight;

    private RefreshListener mRefreshListener;
    private boolean mRefreshing;
    private int mProgressStyle;
    /**
     * -1 means no start position is recorded for the current gesture.
     */
    private float mDownY = -1;
    /**
     * True while the current gesture is resizing the header.
     */
    private boolean mPulling;

    public PullScrollView(Context context) {
        super(context);
        init(context);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Stretches the content to at least the visible height even when it is short.
        setFillViewport(true);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.refresh_header_height);

        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);

        mHeader = new LinearLayout(context);
        mHeader.setOrientation(LinearLayout.HORIZONTAL);
        mHeader.setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setIndeterminate(true);
        mHint = new TextView(context);
        // A quarter of the header height separates the hint from the progress bar.
        mHint.setPadding(mHeaderHeight / 4, 0, 0, 0);
        mHeader.addView(mProgress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeader.addView(mHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header starts at height 0, so it is hidden.
        mContent.addView(mHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        // Calling super bypasses the overrides below, so mContent becomes the ScrollView's single
        // child.
        super.addView(mContent, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child) {
        // Every addView overload funnels into the four-argument one.
        addView(child, -1);
    }

    @Override
    public void addView(View child, int index) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // Views without params default to full width and content height.
        addView(child, index, params != null ? params
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    /**
     * For example, index 0 lands at content position 1, just below the header, and -1 appends.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // index counts the caller's views; the refresh header stays first
        mContent.addView(child, index < 0 ? -1 : index + 1, params);
    }

    /**
     * 刷新头的进度条颜色、提示文字颜色、背景色（颜色资源 id）
     */
    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        // The arguments are colour resource ids, not colour values.
        Context context = getContext();
        // The progress tint needs API 21; older versions change only the hint and background
        // colours.
        if (Build.VERSION.SDK_INT >= 21) {
            mProgress.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(context, indicatorColor)));
        }
        mHint.setTextColor(ContextCompat.getColor(context, hintColor));
        mHeader.setBackgroundColor(ContextCompat.getColor(context, backgroundColor));
    }

    /**
     * 进度样式编号（与 LRecyclerView 的 ProgressStyle 相同）；这里的刷新头总是用圆形进度条
     */
    public void setRefreshProgressStyle(int style) {
        mProgressStyle = style;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
    }

    /**
     * 滚到顶部，显示刷新头并立即刷新
     */
    public void refreshWithPull() {
        // Scrolls to the top first so the opened header is visible.
        scrollTo(0, 0);
        startRefresh();
    }

    /**
     * 刷新结束，收起刷新头
     */
    public void setRefreshCompleted() {
        // Only collapses the header; the listener is not called.
        mRefreshing = false;
        setHeaderHeight(0);
    }

    private void startRefresh() {
        mRefreshing = true;
        mProgress.setVisibility(VISIBLE);
        mHint.setText(R.string.refreshing);
        // The header is opened before the listener runs, and the listener is called on the calling
        // thread.
        setHeaderHeight(mHeaderHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeader.getLayoutParams();
        // Negative heights from dragging back up clamp to 0.
        lp.height = Math.max(0, height);
        mHeader.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A down records the start and clears the pull. A move more than a quarter header height
        // downward, at the top and not refreshing, takes the gesture from the children; with a 120
        // px header the threshold is 30 px.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mRefreshing && getScrollY() == 0
                && mDownY >= 0 && ev.getY() - mDownY > mHeaderHeight / 4) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // With no recorded start, -1, the first move becomes the start point.
                if (mDownY < 0) {
                    mDownY = ev.getY();
                }
                float dy = ev.getY() - mDownY;
                // Once pulling, moves keep resizing even with a negative dy, so dragging back up
                // shrinks the header to 0. Returning true stops the ScrollView from scrolling
                // meanwhile.
                if (!mRefreshing && getScrollY() == 0 && (dy > 0 || mPulling)) {
                    mPulling = true;
                    int height = (int) (dy * DRAG_RATE);
                    setHeaderHeight(height);
                    mProgress.setVisibility(INVISIBLE);
                    // The hint switches to the release text once the header reaches full height.
                    mHint.setText(height >= mHeaderHeight ? R.string.pull_release : R.string.pull_down);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                if (mPulling) {
                    mPulling = false;
                    // Only an UP at full height refreshes; a cancel always collapses the header.
                    if (ev.getAction() == MotionEvent.ACTION_UP
                            && mHeader.getLayoutParams().height >= mHeaderHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
