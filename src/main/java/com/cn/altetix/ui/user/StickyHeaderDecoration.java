/*
 * Lays out and paints group headers for a list whose rows come from a StickyHeaderAdapter, which
 * may be wrapped in an LRecyclerViewAdapter. getItemOffsets leaves a gap the height of the header
 * above each group's first row. onDrawOver paints headers into those gaps and pins the topmost
 * visible group's header at the top padding. Both map a child to its data index through
 * getDataPosition and obtain a bound, measured header view through getHeader.
 */
package com.cn.altetix.ui.user;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the header of each group of the StickyHeaderAdapter above the group's first row; the header
 * of the topmost group stays at the top of the list until the next group pushes it away.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderAdapter mAdapter;
    private final Map<Long, RecyclerView.ViewHolder> mHeaderCache = new HashMap<>();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Each holder is created again on next use. getHeader rebinds on every call anyway, so the
     * cache only saves creation and otherwise keeps one holder per distinct header id.
     */
    public void clearHeaderCache() {
        mHeaderCache.clear();
    }

    /**
     * Position of the child in the sticky adapter, or -1 for refresh header, header and footer
     * views of an LRecyclerViewAdapter around it.
     */
    private int getDataPosition(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return -1;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Removes the wrapper's leading rows: if data item 0 sits at wrapper position 2, a child
        // at adapter position 5 maps to data position 3.
        if (adapter instanceof LRecyclerViewAdapter && adapter != mAdapter) {
            position -= ((LRecyclerViewAdapter) adapter).getAdapterPosition(false, 0);
        }
        // Rows before the data and footer rows past its end fall outside 0..count-1 and get -1.
        // mAdapter must also be a RecyclerView.Adapter or this cast fails.
        if (position < 0 || position >= ((RecyclerView.Adapter) mAdapter).getItemCount()) {
            return -1;
        }
        return position;
    }

    private boolean isFirstOfGroup(int position) {
        // A group is defined only by adjacency: if ids run A, B, A, the second A starts a new
        // group with its own gap and header.
        return position == 0 || mAdapter.getHeaderId(position - 1) != mAdapter.getHeaderId(position);
    }

    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, int position) {
        long key = mAdapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = mHeaderCache.get(key);
        if (holder == null) {
            holder = mAdapter.onCreateHeaderViewHolder(parent);
            mHeaderCache.put(key, holder);
        }
        mAdapter.onBindHeaderViewHolder(holder, position);
        View header = holder.itemView;
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // A MATCH_PARENT header gets the list width less its padding, while the unspecified height
        // lets it take its wrap-content height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);
        header.measure(childWidth, childHeight);
        // Laid out at the origin; onDrawOver moves the canvas to the row's position before
        // drawing.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = getDataPosition(parent, view);
        if (position != -1 && isFirstOfGroup(position)) {
            // The gap equals the header height, so the header drawn later covers only the gap and
            // not the row.
            outRect.set(0, getHeader(parent, position).getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        boolean first = true;
        // previousId is read only after first is cleared, so a header id of -1 still works.
        long previousId = -1;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = getDataPosition(parent, child);
            if (position == -1) {
                continue;
            }
            long headerId = mAdapter.getHeaderId(position);
            if (!first && headerId == previousId) {
                continue;
            }
            View header = getHeader(parent, position);
            int top = (int) child.getY() - header.getHeight();
            // Example: header height 40, top padding 0 and first visible row at y -100 give top
            // max(0, -140) = 0. If the next group's first row is at y 70, its header top is 30,
            // which is under 0 + 40, so this header moves to -10.
            if (first) {
                top = Math.max(parent.getPaddingTop(), top);
                // The next group's header pushes the sticky one up as it arrives.
                for (int j = i + 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = getDataPosition(parent, next);
                    if (nextPosition != -1 && mAdapter.getHeaderId(nextPosition) != headerId) {
                        int nextTop = (int) next.getY() - getHeader(parent, nextPosition).getHeight();
                        if (nextTop < top + header.getHeight()) {
                            top = nextTop - header.getHeight();
                        }
                        break;
                    }
                }
            }
            first = false;
            previousId = headerId;
            // Save and restore keep the translation from affecting the next header drawn.
            canvas.save();
            canvas.translate(child.getLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }
}
