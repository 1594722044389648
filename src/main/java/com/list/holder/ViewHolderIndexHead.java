/*
 * Binds a HeadIndex to a list's header row, which holds a looping ad banner, a scrolling news
 * line, a four-column category grid and a horizontal ad strip. The constructor finds the views and
 * attaches their adapters once. bindItem then pushes the bean's four lists into them and sets the
 * news line's click action.
 */
package com.list.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.cn.altetix.R;
import com.cn.altetix.bean.NewsBean;
import com.galsalio.htmldemo.Activity_html;
import com.list.adapter.adapter.AdapterAdRe;
import com.list.adapter.adapter.Adapter_Cate;
import com.list.bean.HeadIndex;
import com.list.bean.Visitable;
import com.ui.LooperTextView;
import com.pelvonex.common.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewHolderIndexHead extends BetterViewHolder {
    private FrameLayout layoutAd;
    private LooperTextView txtNews;

    private RecyclerView recyclerViewCate;
    private Adapter_Cate adapterCate;

    private RecyclerView recyclerViewAd;
    private AdapterAdRe adapter;

    private Context mContext;

    /**
     * mContext is used to build the banner and to start the activity; the banner builds nothing
     * unless this Context is a FragmentActivity.
     */
    public ViewHolderIndexHead(Context mContext, View itemView) {
        super(itemView);
        this.mContext = mContext;
        layoutAd = (FrameLayout) itemView.findViewById(R.id.layout_ad);
        recyclerViewCate = (RecyclerView) itemView.findViewById(R.id.recycler_cate);
        txtNews = (LooperTextView) itemView.findViewById(R.id.looperview);
        recyclerViewAd = (RecyclerView) itemView.findViewById(R.id.recycler_ad);

        GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 4);
        recyclerViewCate.setLayoutManager(layoutManager);
        //保证条目尺寸不变，提高效率
        recyclerViewCate.setHasFixedSize(true);
        adapterCate = new Adapter_Cate();
        recyclerViewCate.setAdapter(adapterCate);

        LinearLayoutManager layoutManagerAd = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManagerAd.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewAd.setLayoutManager(layoutManagerAd);
        adapter = new AdapterAdRe();
        recyclerViewAd.setAdapter(adapter);
    }

    @Override
    public void bindItem(Visitable visitable) {
        // The cast assumes this holder is only bound to HeadIndex items; any other Visitable
        // throws ClassCastException.
        HeadIndex headIndex = (HeadIndex) visitable;
        // A new banner is built on every bind and replaces layoutAd's children, unless the ad list
        // is null or empty.
        new HolderAd(mContext, true, layoutAd, headIndex.getBeanAds());
        txtNews.setTipList(generateTips(headIndex.getBeanNews()));

        adapterCate.setData(headIndex.getCategories());
        adapterCate.notifyDataSetChanged();

        adapter.setData(headIndex.getBeanAdsRe());
        adapter.notifyDataSetChanged();

        txtNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Activity_html.class);
                intent.putExtra("KEY_type", "zixun");
                // The title extra is whatever txtNews reports at click time, not at bind time.
                intent.putExtra("KEY_title", txtNews.getTextStr());
                IntentUtil.startActivity(mContext, intent);
            }
        });
    }

    /**
     * Collects the news titles in list order; a null list gives an empty list, so setTipList never
     * receives null.
     */
    private List<String> generateTips(List<NewsBean> data) {
        List<String> tips = new ArrayList<>();
        if (data != null) {
            for (NewsBean item : data) {
                tips.add(item.getTitle());
            }
        }
        return tips;
    }
}
