/*
 * Places child views left to right and wraps to a new line when the next child does not fit. The
 * children are built from a ListAdapter. setAdapter registers an observer, so every data change
 * rebuilds all tag views through reloadData. Each tap goes through onTagTap, which updates the
 * selection by check mode and then notifies the click and select listeners. mCheckedTagArray holds
 * the selection by adapter position, and setChecked keeps it, the child's selected state and any
 * TagInfo item in step.
 */
package com.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式标签：子视图从左到右排列，放不下就换行。标签来自 ListAdapter，可不选、单选或多选。
 */
public class FlowTagLayout extends ViewGroup {

    /**
     * Allowed values for mTagCheckMode.
     */
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter mAdapter;
    private AdapterDataSetObserver mDataSetObserver;
    private OnTagClickListener mOnTagClickListener;
    private OnTagSelectListener mOnTagSelectListener;
    private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
    /**
     * Maps adapter position to checked; it is cleared on each reload and may hold false entries,
     * which getSelectedList skips.
     */
    private SparseBooleanArray mCheckedTagArray = new SparseBooleanArray();

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // An UNSPECIFIED width sets no wrapping limit, so every child stays on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against this view's specs less its padding and the child's
            // margins; the line position plays no part.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 test keeps a child wider than the limit on its own line instead of
            // leaving an empty line. Example with limit 300 and children of 120: 120 then 240, and
            // the third makes 360 > 300, so it wraps; lines are 240 and 120 wide.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                usedHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last line is never closed inside the loop, so it is folded in here along with the
        // padding.
        usedWidth = Math.max(usedWidth, lineWidth) + getPaddingLeft() + getPaddingRight();
        usedHeight += lineHeight + getPaddingTop() + getPaddingBottom();

        // EXACTLY keeps the given size; otherwise resolveSize uses the content size, capped by an
        // AT_MOST limit.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : resolveSize(usedWidth, widthMeasureSpec),
                heightMode == MeasureSpec.EXACTLY ? heightSize : resolveSize(usedHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Coordinates are local to this view, so r - l is its width.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrapping rule as onMeasure: left above the left padding means the line already
            // holds a child. Both must stay in step, or children are placed where no height was
            // measured.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // The child sits inside its margins, and the line height is the tallest child plus its
            // margins.
            child.layout(left + lp.leftMargin, top + lp.topMargin,
                    left + lp.leftMargin + child.getMeasuredWidth(), top + lp.topMargin + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * These four overrides make every child carry MarginLayoutParams, which measuring and layout
     * cast to.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * Unregisters from the old adapter first so it stops triggering reloads; passing null just
     * clears all tags.
     */
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mDataSetObserver = new AdapterDataSetObserver();
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        reloadData();
    }

    /**
     * 0 不可选，1 单选，2 多选
     */
    public void setTagCheckedMode(int tagMode) {
        // The new mode takes effect at the next tap or reload; the current selection is left as it
        // is.
        this.mTagCheckMode = tagMode;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.mOnTagClickListener = onTagClickListener;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        this.mOnTagSelectListener = onTagSelectListener;
    }

    /**
     * 已选中的位置，从小到大
     */
    private List<Integer> getSelectedList() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < mCheckedTagArray.size(); i++) {
            if (mCheckedTagArray.valueAt(i)) {
                list.add(mCheckedTagArray.keyAt(i));
            }
        }
        return list;
    }

    /**
     * Rebuilds the tag views from the adapter. The first selection comes from the adapter when it
     * implements OnInitSelectedPosition; in single mode only the first such position is kept.
     */
    private void reloadData() {
        // Every view is re-created with a null convertView, and the old selection is dropped.
        removeAllViews();
        mCheckedTagArray.clear();
        if (mAdapter == null) {
            return;
        }
        boolean hasSelected = false;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            final View childView = mAdapter.getView(i, null, this);
            // The child gets MarginLayoutParams built from its own params, or from wrap-content
            // defaults when it has none.
            addView(childView, new MarginLayoutParams(childView.getLayoutParams() != null
                    ? childView.getLayoutParams()
                    : generateDefaultLayoutParams()));

            boolean selected = false;
            // An initial selection is read only in a selecting mode, and only from adapters that
            // implement OnInitSelectedPosition.
            if (mAdapter instanceof OnInitSelectedPosition && mTagCheckMode != FLOW_TAG_CHECKED_NONE) {
                selected = ((OnInitSelectedPosition) mAdapter).isSelectedPosition(i);
                if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
                    // In single mode only the first position reporting true is kept; for example,
                    // if positions 1 and 3 report true, only 1 is selected.
                    selected = selected && !hasSelected;
                    hasSelected = hasSelected || selected;
                }
            }
            // Runs for every position, including unselected ones, so in NONE mode every TagInfo
            // item's flag is set to false.
            setChecked(i, selected);

            // The copied position is captured because the loop variable cannot be used inside the
            // listener.
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagTap(position, childView);
                }
            });
        }
    }

    /**
     * Child index k doubles as the adapter position because reloadData adds exactly one child per
     * position, in order.
     */
    private void onTagTap(int position, View childView) {
        if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
            // A tap always leaves exactly the tapped tag selected (tapping it again reports it again).
            for (int k = 0; k < getChildCount(); k++) {
                setChecked(k, k == position);
            }
        } else if (mTagCheckMode == FLOW_TAG_CHECKED_MULTI) {
            // Toggles the tag; get returns false for a position never stored.
            setChecked(position, !mCheckedTagArray.get(position));
        }
        // The click listener fires in every mode, after the selection has changed. The select
        // listener fires only in a selecting mode and receives the full ascending list.
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onItemClick(this, childView, position);
        }
        if (mTagCheckMode != FLOW_TAG_CHECKED_NONE && mOnTagSelectListener != null) {
            mOnTagSelectListener.onItemSelect(this, getSelectedList());
        }
    }

    /**
     * Marks a tag (view state and, for TagInfo items, the item) so a reload shows the same choice.
     */
    private void setChecked(int position, boolean checked) {
        // Callers pass only positions that have a child, and mAdapter is non-null whenever
        // children exist.
        mCheckedTagArray.put(position, checked);
        getChildAt(position).setSelected(checked);
        Object item = mAdapter.getItem(position);
        if (item instanceof TagInfo) {
            ((TagInfo) item).setSelect(checked);
        }
    }

    /**
     * Both change and invalidation rebuild all tags. The selection is re-read from the adapter,
     * which for TagInfo items reflects earlier taps because setChecked writes them through.
     */
    private class AdapterDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            reloadData();
        }

        @Override
        public void onInvalidated() {
            reloadData();
        }
    }
}
