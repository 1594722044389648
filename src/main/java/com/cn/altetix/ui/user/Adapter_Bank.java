/*
 * Binds saved bank card rows: each row shows the card name and number, an icon picked by banks_id
 * and a background that alternates by position. Taps on the row and on its edit and delete icons
 * report the row position through OnItemClickListener when one is set. When the adapter's context
 * is Activity_list_bank, a row tap also hands the tapped Bean_bank back to the caller under the
 * "data" extra with Activity_list_bank.RESULT_CODE and closes that screen.
 */
package com.cn.altetix.ui.user;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.altetix.R;
import com.list.base.ListBaseAdapter;
import com.list.base.SuperViewHolder;

import java.util.List;

public class Adapter_Bank extends ListBaseAdapter<Bean_bank> {

    public Adapter_Bank(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_bank;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // The bean is final so the click listeners below can capture it and return it later.
        final Bean_bank item = mDataList.get(position);
        RelativeLayout bg = (RelativeLayout) holder.getView(R.id.layout_bank);
        ImageView imgBank = (ImageView) holder.getView(R.id.img_bank);
        TextView txtBankName = (TextView) holder.getView(R.id.txt_bank_name);
        TextView txtBankNo = (TextView) holder.getView(R.id.txt_bank_no);
        ImageView imgBankEdit = (ImageView) holder.getView(R.id.img_edit);
        ImageView imgBankDel = (ImageView) holder.getView(R.id.img_del);

        txtBankName.setText(item.getBanks_name());
        txtBankNo.setText(item.getBanks_no());

        // Picks the icon by banks_id 1 to 7. Any other id clears the image, so a recycled view
        // keeps no icon of the row it showed before.
        switch (item.getBanks_id()) {
            case 1:
                imgBank.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_bank_gs));
                break;
            case 2:
                imgBank.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_bank_ny));
                break;
            case 3:
                imgBank.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_jiansh));
                break;
            case 4:
                imgBank.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_bank_cn));
                break;
            case 5:
                imgBank.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_yz));
                break;
            case 6:
                imgBank.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_bank_js));
                break;
            case 7:
                imgBank.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_zfb));
                break;
            default:
                imgBank.setImageDrawable(null);
                break;
        }
        // Even positions get bg_blue and odd ones bg_frame_r_r, so rows 0, 1, 2 come out blue,
        // framed, blue; both branches set a background, so a recycled view never keeps its old
        // one.
        if (position % 2 == 0) {
            bg.setBackgroundResource(R.drawable.bg_blue);
        } else {
            bg.setBackgroundResource(R.drawable.bg_frame_r_r);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is read at click time, not at bind time, so one set after rows are
                // bound still takes effect.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }

                // Only inside Activity_list_bank does a tap end the screen; the whole bean goes
                // back as the "data" extra, which F_withdraw_deposit reads with
                // getSerializableExtra.
                if (mContext instanceof Activity_list_bank) {
                    Activity_list_bank bankList = (Activity_list_bank) mContext;
                    Intent intent = new Intent();
                    intent.putExtra("data", item);
                    bankList.setResult(Activity_list_bank.RESULT_CODE, intent);
                    bankList.finish();
                }
            }
        });

        // Edit and delete only forward the position; nothing happens without a listener.
        imgBankEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickEdit(position);
                }
            }
        });

        imgBankDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickDel(position);
                }
            }
        });
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        super.onBindItemHolder(holder, position, payloads);
        onBindItemHolder(holder, position);
    }


    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks for the three tap targets; each gets the position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemClickEdit(int position);

        void onItemClickDel(int position);
    }
}
