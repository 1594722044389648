// Stand-in for the LRecyclerView library (com.github.jdsjlzx): no registry serves it.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the list's own adapter. Wrapper positions: 0 is the pull-refresh header, then the added
 * header views, then the inner adapter's items, and last the load-more footer.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    private static final int TYPE_REFRESH_HEADER = -10001;
    private static final int TYPE_FOOTER = -10002;
    private static final int TYPE_HEADER_FIRST = -20000;

    private final RecyclerView.Adapter mInnerAdapter;
    private final ArrayList<View> mHeaderViews = new ArrayList<>();
    private View mRefreshHeader;
    private View mFooterView;
    private SpanSizeLookup mSpanSizeLookup;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + offset(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + offset(), toPosition + offset());
            }
        });
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        notifyItemInserted(mHeaderViews.size());
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    /**
     * isCallback false turns a position of the inner adapter into the wrapper's position; true
     * turns a wrapper position back into the inner adapter's.
     */
    public int getAdapterPosition(boolean isCallback, int position) {
        // With isCallback true, a position past the inner items maps past the inner adapter's end
        // in this stub, whereas the library's version returns -1 for such a position.
        return isCallback ? position - offset() : position + offset();
    }

    /** True for positions that hold an item of the inner adapter (used by the item decorations). */
    public boolean isContentPosition(int position) {
        int inner = position - offset();
        return inner >= 0 && inner < mInnerAdapter.getItemCount();
    }

    RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    void setSpecialViews(View refreshHeader, View footerView) {
        mRefreshHeader = refreshHeader;
        mFooterView = footerView;
    }

    int spanSize(GridLayoutManager gridLayoutManager, int position) {
        if (!isContentPosition(position)) {
            return gridLayoutManager.getSpanCount();
        }
        return mSpanSizeLookup == null ? 1 : mSpanSizeLookup.getSpanSize(gridLayoutManager, position - offset());
    }

    private int offset() {
        return 1 + mHeaderViews.size();
    }

    @Override
    public int getItemCount() {
        return offset() + mInnerAdapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_REFRESH_HEADER;
        }
        if (position < offset()) {
            return TYPE_HEADER_FIRST - (position - 1);
        }
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return mInnerAdapter.getItemViewType(position - offset());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View special = specialView(viewType);
        if (special == null) {
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }
        FrameLayout box = new FrameLayout(parent.getContext());
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        putInto(box, special);
        return new RecyclerView.ViewHolder(box) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, new ArrayList<Object>());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        View special = specialView(getItemViewType(position));
        if (special == null) {
            mInnerAdapter.onBindViewHolder(holder, position - offset(), payloads);
        } else {
            putInto((FrameLayout) holder.itemView, special);
        }
    }

    private View specialView(int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            return mRefreshHeader;
        }
        if (viewType == TYPE_FOOTER) {
            return mFooterView;
        }
        int index = TYPE_HEADER_FIRST - viewType;
        if (index >= 0 && index < mHeaderViews.size()) {
            return mHeaderViews.get(index);
        }
        return null;
    }

    /** A header view has one parent at a time, so it moves into whichever holder shows it. */
    private static void putInto(FrameLayout box, View view) {
        if (view.getParent() == box) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams old = view.getLayoutParams();
        FrameLayout.LayoutParams lp;
        if (old == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (old instanceof ViewGroup.MarginLayoutParams) {
            lp = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) old);
        } else {
            lp = new FrameLayout.LayoutParams(old);
        }
        box.removeAllViews();
        box.addView(view, lp);
    }
}
