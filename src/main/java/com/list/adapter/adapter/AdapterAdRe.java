/*
 * Displays a list of ad images in a RecyclerView, sizing each cell so three fit across the screen.
 * The cell size and margin are computed once per holder creation and reused by every bind. setData
 * only swaps the list reference and calls no notify method.
 */
package com.list.adapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.ImageHelper;
import com.cn.altetix.R;
import com.list.bean.Bean_ad;
import com.utils.StaticMethod;

import java.util.List;

public class AdapterAdRe extends RecyclerView.Adapter<AdapterAdRe.ViewHolderAdRe> {
    private Context context;
    private List<Bean_ad> ads;
    /**
     * Pixel sizes shared between onCreateViewHolder, which computes them, and onBindViewHolder,
     * which applies them.
     */
    private int screenWidth, item;
    int margin_horizontal;

    public void setData(List<Bean_ad> ads) {
        this.ads = ads;
    }

    @Override
    public ViewHolderAdRe onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        screenWidth = StaticMethod.wmWidthHeight(context)[0];
        margin_horizontal = context.getResources().getDimensionPixelSize(R.dimen.margin);
        if (screenWidth != 0) {
            // Five margins are removed before dividing by three, e.g. a 1080px screen with a 30px
            // margin gives (1080 - 150) / 3 = 310px per cell.
            item = (screenWidth - 5 * margin_horizontal) / 3;
        } else {
            // Used when the width lookup returns 0.
            item = context.getResources().getDimensionPixelSize(R.dimen.img_default_width);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_img, parent, false);
        return new ViewHolderAdRe(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderAdRe holder, int position) {
        Bean_ad ad = ads.get(position);
        ImageHelper.load(context, ad.getPic(), holder.cover);
        // Height is 1.3 times the width, truncated by the cast: a 310px cell is 403px tall.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(item, (int) (item * 1.3f));
        // Half a margin on each side, so neighbouring cells end up one full margin apart.
        layoutParams.setMargins(margin_horizontal / 2, 0, margin_horizontal / 2, 0);
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return ads != null ? ads.size() : 0;
    }

    public static class ViewHolderAdRe extends RecyclerView.ViewHolder {
        ImageView cover;

        ViewHolderAdRe(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.img_view);
        }
    }

}
