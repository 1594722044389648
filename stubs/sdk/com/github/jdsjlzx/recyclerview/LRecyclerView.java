// Stand-in for the LRecyclerView library (com.github.jdsjlzx): no registry serves it.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * A RecyclerView with pull-to-refresh and load-more. refresh() or pulling down at the top fires
 * the refresh listener; scrolling to the last item fires the load-more listener unless no more
 * is set or load-more is off; refreshComplete ends either.
 */
public class LRecyclerView extends RecyclerView {

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mNoMore;
    private boolean mCheckAfterJump;
    private float mLastY = -1;
    private float mPull;

    private LinearLayout mRefreshHeader;
    private ImageView mArrow;
    private ProgressBar mRefreshProgress;
    private TextView mRefreshText;
    private int mRefreshHeight;

    private LinearLayout mFooter;
    private ProgressBar mFooterProgress;
    private TextView mFooterText;
    private String mLoadingHint = "正在加载...";
    private String mNoMoreHint = "没有更多了";

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeight = dp(50);

        mRefreshHeader = row(context);
        mRefreshHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mArrow = new ImageView(context);
        mArrow.setVisibility(GONE);
        mRefreshHeader.addView(mArrow, new LinearLayout.LayoutParams(dp(24), dp(24)));
        mRefreshProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mRefreshHeader.addView(mRefreshProgress);
        mRefreshText = text(context);
        mRefreshHeader.addView(mRefreshText);

        mFooter = row(context);
        mFooter.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooter.addView(mFooterProgress);
        mFooterText = text(context);
        mFooter.addView(mFooterText);
        mFooter.setVisibility(GONE);
    }

    private LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        return row;
    }

    private TextView text(Context context) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setPadding(dp(8), 0, dp(8), 0);
        return text;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) adapter).setSpecialViews(mRefreshHeader, mFooter);
        }
        super.setAdapter(adapter);
        useFullRowsForExtras();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        useFullRowsForExtras();
    }

    /** In a grid the refresh header, header views and footer each take a whole row. */
    private void useFullRowsForExtras() {
        if (getLayoutManager() instanceof GridLayoutManager && getAdapter() instanceof LRecyclerViewAdapter) {
            final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
            final LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) getAdapter();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return adapter.spanSize(grid, position);
                }
            });
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (!enabled) {
            mLoadingMore = false;
        }
        updateFooter();
    }

    /** Shows the refresh header and fires the refresh listener, as a finished pull does; paging starts over, so no more is cleared. */
    public void refresh() {
        if (!mPullRefreshEnabled || mRefreshListener == null) {
            return;
        }
        mRefreshing = true;
        mLoadingMore = false;
        mNoMore = false;
        mPull = 0;
        mArrow.setVisibility(GONE);
        mRefreshProgress.setVisibility(VISIBLE);
        mRefreshText.setText("正在刷新...");
        setRefreshHeaderHeight(mRefreshHeight);
        updateFooter();
        super.scrollToPosition(0);
        mRefreshListener.onRefresh();
    }

    /** Ends the running refresh or load-more; the stand-in does not need the page size. */
    public void refreshComplete(int pageSize) {
        if (mRefreshing) {
            mRefreshing = false;
            setRefreshHeaderHeight(0);
        }
        mLoadingMore = false;
        updateFooter();
    }

    /** With no more set, scrolling to the end shows the "no more" hint instead of loading. */
    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
        mLoadingMore = false;
        updateFooter();
    }

    /** The stand-in draws one spinner for every style. */
    public void setRefreshProgressStyle(int style) {
    }

    /** The stand-in draws one spinner for every style. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(@DrawableRes int resId) {
        mArrow.setImageResource(resId);
    }

    public void setHeaderViewColor(@ColorRes int indicatorColor, @ColorRes int hintColor, @ColorRes int backgroundColor) {
        int indicator = ContextCompat.getColor(getContext(), indicatorColor);
        mRefreshProgress.getIndeterminateDrawable().mutate().setColorFilter(indicator, PorterDuff.Mode.SRC_IN);
        mArrow.setColorFilter(indicator, PorterDuff.Mode.SRC_IN);
        mRefreshText.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        mRefreshHeader.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    public void setFooterViewColor(@ColorRes int indicatorColor, @ColorRes int hintColor, @ColorRes int backgroundColor) {
        mFooterProgress.getIndeterminateDrawable().mutate()
                .setColorFilter(ContextCompat.getColor(getContext(), indicatorColor), PorterDuff.Mode.SRC_IN);
        mFooterText.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        mFooter.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    /** The third hint is for the library's network-error footer, which the stand-in does not have. */
    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        mLoadingHint = loading;
        mNoMoreHint = noMore;
        updateFooter();
    }

    private void setRefreshHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mRefreshHeader.getLayoutParams();
        lp.height = Math.max(0, height);
        mRefreshHeader.setLayoutParams(lp);
    }

    private void updateFooter() {
        Adapter adapter = getAdapter();
        boolean hasItems = adapter instanceof LRecyclerViewAdapter
                && ((LRecyclerViewAdapter) adapter).getInnerAdapter().getItemCount() > 0;
        if (mLoadMoreEnabled && mLoadingMore) {
            mFooterProgress.setVisibility(VISIBLE);
            mFooterText.setText(mLoadingHint);
            mFooter.setVisibility(VISIBLE);
        } else if (mLoadMoreEnabled && mNoMore && hasItems) {
            mFooterProgress.setVisibility(GONE);
            mFooterText.setText(mNoMoreHint);
            mFooter.setVisibility(VISIBLE);
        } else {
            mFooter.setVisibility(GONE);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        mCheckAfterJump = true;
        super.scrollToPosition(position);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 || dx > 0 || mCheckAfterJump) {
            mCheckAfterJump = false;
            loadMoreAtEnd();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            loadMoreAtEnd();
        }
    }

    private void loadMoreAtEnd() {
        if (mLoadMoreListener == null || !mLoadMoreEnabled || mNoMore || mLoadingMore || mRefreshing) {
            return;
        }
        if (!(getAdapter() instanceof LRecyclerViewAdapter) || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) getAdapter();
        if (adapter.getInnerAdapter().getItemCount() == 0) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // The footer is the last position, so this is the last item of the list.
        if (last >= adapter.getItemCount() - 2) {
            mLoadingMore = true;
            updateFooter();
            mLoadMoreListener.onLoadMore();
        }
    }

    /** The refresh header (position 0) is laid out and its top is not above the list's top. */
    private boolean atTop() {
        View first = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(0);
        return first != null && first.getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!mPullRefreshEnabled || mRefreshing || mRefreshListener == null) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = e.getRawY();
                }
                float dy = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                if (atTop() && (mPull > 0 || dy > 0)) {
                    mPull = Math.max(0, mPull + dy / 2);
                    mRefreshProgress.setVisibility(GONE);
                    mArrow.setVisibility(mArrow.getDrawable() == null ? GONE : VISIBLE);
                    mRefreshText.setText(mPull >= mRefreshHeight ? "释放立即刷新" : "下拉刷新");
                    setRefreshHeaderHeight((int) mPull);
                    if (mPull > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mPull > 0) {
                    boolean release = mPull >= mRefreshHeight && e.getActionMasked() == MotionEvent.ACTION_UP;
                    mPull = 0;
                    setRefreshHeaderHeight(0);
                    if (release) {
                        refresh();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(e);
    }
}
