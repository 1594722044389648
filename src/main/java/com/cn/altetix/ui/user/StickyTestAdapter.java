/*
 * Shows money log records in a RecyclerView and supplies sticky day headers for them. addAll
 * appends records, then walks the whole list and gives each run of neighbouring records from the
 * same calendar day one header id. getHeaderId and onBindHeaderViewHolder read those ids and dates
 * back. setType decides whether balances show, and isShop, fixed at construction, adds order
 * numbers to records of type "9".
 */
package com.cn.altetix.ui.user;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.MyApplication;
import com.cn.altetix.R;
import com.utils.FormatTime;

import java.util.ArrayList;
import java.util.List;

public class StickyTestAdapter extends RecyclerView.Adapter<StickyTestAdapter.ViewHolder> implements StickyHeaderAdapter<StickyTestAdapter.HeaderHolder> {

    /**
     * Backing list for both items and headers; every bind and getHeaderId position indexes into
     * it.
     */
    protected List<Bean_MoneyLog> mDataList = new ArrayList<>();

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Read once in the constructor, so a later change of user type does not reach an existing
     * adapter.
     */
    boolean isShop;
    private int type;

    public StickyTestAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        isShop = MyApplication.getUserType() == 1;
    }

    public void setType(int type) {
        this.type = type;
        // Rebinds every row so balance visibility follows the new type at once; zero shows
        // balances, any other value hides them.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_log, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final Bean_MoneyLog mLog = mDataList.get(position);
        final String typeRcr = mLog.getRecode_type();
        // For a shop user and record type "9" the order number is appended after a tab; otherwise
        // the info text stands alone.
        viewHolder.txtRecodeInfo.setText(mLog.getRecode_info() + (isShop && typeRcr.equals("9") ? "\t订单号：" + mLog.getOrder_no() : ""));
        if (type == 0) {
            viewHolder.txtBalance.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the balance line's space, so rows keep one height
            // in both modes.
            viewHolder.txtBalance.setVisibility(View.INVISIBLE);
        }
        viewHolder.txtBalance.setText("余额：" + mLog.getBalance());
        // Zero counts as income: it is red and gets a plus sign, while negatives are green and
        // carry their own minus, e.g. 5 shows "+5" and -3 shows "-3".
        viewHolder.txtMoney.setTextColor(ContextCompat.getColor(mContext, mLog.getMoney() >= 0 ? R.color.red : android.R.color.holo_green_light));
        viewHolder.txtMoney.setText((mLog.getMoney() >= 0 ? "+" : "") + mLog.getMoney() + "");
        // The long literal makes the scaling by 1000 run in long arithmetic.
        FormatTime formatTime = new FormatTime(mLog.getAddtime() * 1000l);
        // Month and day are ints, so they print unpadded, e.g. 3-7.
        viewHolder.txtTime.setText(formatTime.getWeekStr() + " " + formatTime.getMonth() + "-" + formatTime.getDay() + " " + formatTime.getHour() + ":" + formatTime.getMinute());
        mLog.getOrder_id();
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShop && typeRcr.equals("9")) {
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public long getHeaderId(int position) {
        return mDataList.get(position).getHeaderId();
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.header_test, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        // Shows only month and day, so the same date in different years reads alike.
        FormatTime formatTime = new FormatTime(mDataList.get(position).getAddtime() * 1000l);
        viewholder.header.setText(formatTime.getMonth()+"-"+formatTime.getDay());
    }

    /**
     * Returns the live list; changing it directly skips both notification and header id
     * recomputation.
     */
    public List<Bean_MoneyLog> getDataList() {
        return mDataList;
    }

    public void addAll(List<Bean_MoneyLog> list) {
        if (list != null) {
            mDataList.addAll(list);
            // TODO:对需要做为头部的数据做处理
            if (mDataList.size() == 0) {
                notifyDataSetChanged();
            } else {
                Bean_MoneyLog moneyLog;
                int header = 0;
                int year = 0;
                int month = 0;
                int day = 0;
                // Ids are recomputed over the whole list, not just the new records, so they stay
                // continuous across appends.
                for (int i = 0; i < mDataList.size(); i++) {
                    moneyLog = mDataList.get(i);
                    FormatTime formatTime = new FormatTime(moneyLog.getAddtime()*1000l);
                    int nextyear = formatTime.getYear();
                    int nextmonth = formatTime.getMonth();
                    int nextday = formatTime.getDay();
                    // Only neighbours are compared: dates Mar 1, Mar 1, Feb 28, Mar 1 get ids 0,
                    // 0, 1, 2.
                    boolean isdiff = nextday == day && nextmonth == month && nextyear == year ? false : true;
                    if (isdiff) {
                        year = nextyear;
                        month = nextmonth;
                        day = nextday;
                        header++;
                    }
                    // header counts groups opened so far, so subtracting one gives a zero-based
                    // id; the zero start values open group 0 on the first record unless its date
                    // reads all zeros.
                    moneyLog.setHeaderId(header - 1);
                    mDataList.get(i).setHeaderId(header - 1);
                }
                notifyDataSetChanged();
            }
        }
    }

    public void clear() {
        mDataList.clear();
        // Header ids are recomputed only by the next addAll.
        notifyDataSetChanged();
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView header;

        public HeaderHolder(View itemView) {
            super(itemView);
            // The header layout's root must itself be a TextView, since the view is cast directly.
            header = (TextView) itemView;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public TextView txtRecodeInfo, txtBalance, txtMoney, txtTime;

        public ViewHolder(View itemView) {
            super(itemView);
            item = itemView;
            txtRecodeInfo = (TextView) itemView
                    .findViewById(R.id.txt_recode_info);
            txtBalance = (TextView) itemView.findViewById(R.id.txt_balance);
            txtMoney = (TextView) itemView.findViewById(R.id.txt_money);
            txtTime = (TextView) itemView.findViewById(R.id.txt_time);
        }

    }
}
