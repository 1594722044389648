/*
 * Binds news records into rows that show a picture at ratio 0.8, the title, and a text block
 * holding the add time and then the intro. Tapping a row opens the HTML screen with a fixed type
 * extra and the item's title.
 */
package com.list.adapter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.ImageHelper;
import com.cn.altetix.R;
import com.cn.altetix.bean.NewsBean;
import com.cn.altetix.widget.RatioImageView;
import com.galsalio.htmldemo.Activity_html;
import com.list.base.ListBaseAdapter;
import com.list.base.SuperViewHolder;
import com.pelvonex.common.utils.IntentUtil;

public class LAdapterNews extends ListBaseAdapter<NewsBean> {


    public LAdapterNews(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_news;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        NewsBean item = mDataList.get(position);
        RatioImageView imgPic = holder.getView(R.id.ratioImageView);
        TextView txtTitle = holder.getView(R.id.news);
        TextView txtContent = holder.getView(R.id.txt_content);

        imgPic.setRatio(0.8f);
        ImageHelper.load(mContext, item.getPic(), imgPic);

        txtTitle.setText(item.getTitle());
        // Time and intro share one view, split by a line break, so the time is on the first line
        // and the intro follows.
        txtContent.setText(item.getAddtime() + "\n" + item.getIntro());

        final int id = item.getId();
        // The title is captured as a final local at bind time, so the listener sends the title of
        // the item bound to this row.
        final String title = item.getTitle();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, Activity_html.class);
                intent.putExtra("KEY_type", "zixun");
                intent.putExtra("KEY_title", title);
                IntentUtil.startActivity(mContext, intent);
            }
        });
    }
}
