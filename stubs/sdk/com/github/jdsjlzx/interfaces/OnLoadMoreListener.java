// Stand-in for the LRecyclerView library (com.github.jdsjlzx): no registry serves it.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
