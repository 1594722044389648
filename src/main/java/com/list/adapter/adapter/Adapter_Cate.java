/*
 * Binds a list of categories to cells that show a picture and a name, and opens the goods list for
 * a tapped category. setData only stores the reference and makes no notify call, so the caller
 * must notify the adapter itself. getItemCount treats a null list as empty, so no binding runs
 * before data arrives.
 */
package com.list.adapter.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ImageHelper;
import com.cn.altetix.R;
import com.cn.altetix.ui.shop.Activity_ListGoods;
import com.list.bean.Category;
import com.pelvonex.common.utils.IntentUtil;

import java.util.List;

/**
 * 首页推荐分类（四列）；点击进入该分类的商品列表
 */
public class Adapter_Cate extends RecyclerView.Adapter<Adapter_Cate.ViewHolderCate> {
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first holder is
     * created. Binding and the click handler rely on that order.
     */
    private Context context;
    private List<Category> categories;

    public void setData(List<Category> categories) {
        this.categories = categories;
    }

    @Override
    public ViewHolderCate onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_index_cate, parent, false);
        return new ViewHolderCate(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderCate holder, int position) {
        final Category item = categories.get(position);
        ImageHelper.load(context, item.getPic(), holder.img);
        holder.txtName.setText(item.getName());
        // The listener captures the final item, so each tap opens the category bound at that
        // moment. It passes type 1 together with the category's id and name as extras.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Activity_ListGoods.class);
                intent.putExtra("type", 1);//二级分类
                intent.putExtra("id", item.getId());
                intent.putExtra("name", item.getName());
                IntentUtil.startActivity(context, intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories != null ? categories.size() : 0;
    }

    public static class ViewHolderCate extends RecyclerView.ViewHolder {
        ImageView img;
        TextView txtName;

        ViewHolderCate(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img_cate);
            txtName = (TextView) itemView.findViewById(R.id.txt_cate);
        }
    }
}
