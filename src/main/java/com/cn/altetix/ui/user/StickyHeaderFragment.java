/*
 * Shows a paged money log with sticky headers on the list built by BaseDecorationFragment. A
 * refresh clears the adapter, resets page to 1 and requests Member/money_log. Each success appends
 * rows, stores the page's size in mCurrentCounter and advances page, and load-more asks for the
 * next page only after a full one. refreshData(int) sets the type filter on both the fragment and
 * the adapter, then refreshes. Each response also writes its capital, commission and fee totals
 * into the tabs of Activity_User_log when that is the host.
 */
package com.cn.altetix.ui.user;

import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.app.MyApplication;
import com.cn.altetix.api.RequestUrl;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.list.base.ListBeanLog;
import com.net.DataFromServer;
import com.net.DataServer;
import com.pelvonex.common.api.AbstractApi;
import com.pelvonex.common.utils.L;

public class StickyHeaderFragment extends BaseDecorationFragment implements RecyclerView.OnItemTouchListener {

    StickyTestAdapter adapter;
    /**
     * Size of the last page received; onLoadMore fetches the next page only after a full one.
     */
    private static int mCurrentCounter = 0;
    private int type, page = 1;

    @Override
    protected void setAdapterAndDecor(RecyclerView listitem) {

        setHasOptionsMenu(true);
        adapter = new StickyTestAdapter(getActivity());
        // The decoration is built on the same adapter that holds the rows, so it reads its headers
        // from that adapter.
        decor = new StickyHeaderDecoration(adapter);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mList.setAdapter(mLRecyclerViewAdapter);
        // Index 1 places the header decoration after the divider the base class added first.
        mList.addItemDecoration(decor, 1);

        mList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied before the request, and page goes back to 1 so the first
                // page is fetched again.
                adapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                page =1;
                refreshData();
            }
        });
        mList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // If PAGE_SIZE were 20, a last page of 12 rows would mark the end, while a last
                // page of 20 rows would load the next page.
                if (mCurrentCounter < AbstractApi.PAGE_SIZE) {
                    mList.setNoMore(true);
                } else {
                    refreshData();
                }
            }
        });
        // Starts the first refresh as soon as the list is set up.
        mList.refresh();
    }

    /**
     * The filter is stored first so the refresh that follows sends it.
     */
    public void refreshData(int type) {
        this.type = type;
        adapter.setType(type);
        mList.refresh();
    }

    private StickyHeaderDecoration decor;

    public StickyHeaderFragment() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Claims the touch only when it lands where no row is, e.g. on empty space below the last
        // item; touches on a row pass on to the row.
        View v = rv.findChildViewUnder(e.getX(), e.getY());
        if (v == null)
            return true;
        else
            return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }



    private void refreshData() {
        RequestUrl requestUrl = new RequestUrl("Member/money_log");
        requestUrl.addParam("uid", MyApplication.getUid());
        requestUrl.addParam("page", page);
        // Type 1, 2 and 3 send 23, 20 and 21; any other value, including the initial 0, sends 0.
        switch (type){
            case 1:
                requestUrl.addParam("type", 23);
                break;
            case 2:
                requestUrl.addParam("type", 20);
                break;
            case 3:
                requestUrl.addParam("type", 21);
                break;
            default:
                requestUrl.addParam("type", 0);
                break;
        }

        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<ListBeanLog<Bean_MoneyLog>>() {
            @Override
            public void successful(final ListBeanLog<Bean_MoneyLog> bean) {
                // The totals are written on every page, so the tabs show those of the latest
                // response.
                refreshTab(bean.getCapital(),bean.getCommission(),bean.getFee());
                decor.clearHeaderCache();
                adapter.addAll(bean.getDataList());
                mCurrentCounter = bean.getDataList().size();
                // page advances only on success, so a failed load-more asks for the same page next
                // time.
                page += 1;
                L.d("request", bean.getStatus() + ":" + bean.getInfo());

                mList.refreshComplete(AbstractApi.PAGE_SIZE);
            }

            @Override
            public void fauil(int ret, String msg) {
                super.fauil(ret, msg);
                // A failure also ends the refresh or load-more state and leaves page and
                // mCurrentCounter unchanged.
                mList.refreshComplete(AbstractApi.PAGE_SIZE);
            }
        });
    }

    private void refreshTab(double capital, double commission, double fee) {
        // Only Activity_User_log has these tabs; under any other host the totals are not shown.
        if(getActivity() instanceof Activity_User_log){
            Activity_User_log instance = (Activity_User_log) getActivity();
            instance.tab2.setText("本金\n"+capital);
            instance.tab3.setText("佣金\n"+commission);
            instance.tab4.setText("返点\n"+fee);
        }
    }

}
