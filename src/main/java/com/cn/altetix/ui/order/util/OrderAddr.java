/*
 * Shows one address card, and in edit mode fetches the user's address list and shows the default
 * entry. A tap while editable opens AddressActivity to pick another address. The host activity
 * must pass its results to onActivityResult, which accepts only request code 1 with result code 2.
 * Every time an address is shown, refreshUi passes it on to the AddressUpdateListener.
 */
package com.cn.altetix.ui.order.util;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.bean.Bean_Address;
import com.cn.altetix.ui.mine.activity.AddressActivity;
import com.net.DataFromServer;
import com.net.DataServer;
import com.pelvonex.common.bean.ListBean;
import com.pelvonex.common.widget.CircleImageView;

import java.util.List;

public class OrderAddr {

    /**
     * The address now shown; it stays null until a fetch, a pick or refreshAddr sets it.
     */
    public Bean_Address beanAddress;
    CircleImageView imgHead;
    TextView txtName;
    TextView txtAddr;
    private BaseActivity mContext;
    private View view;
    private boolean isEdit;
    private AddressUpdateListener addressUpdateListener;

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * A network fetch starts only when isEdit is true here; with false the card stays blank until
     * refreshAddr is called.
     */
    public OrderAddr(BaseActivity context, boolean isEdit, AddressUpdateListener addressUpdateListener) {
        mContext = context;
        this.isEdit = isEdit;
        this.addressUpdateListener = addressUpdateListener;

        // It is inflated with no parent, so the caller must add getView() to a container itself.
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_address_info, null);

        imgHead = (CircleImageView) view.findViewById(R.id.img_head);
        txtName = (TextView) view.findViewById(R.id.txt_name);
        txtAddr = (TextView) view.findViewById(R.id.txt_addr);

        // isEdit is read when the click happens (the field, not the constructor's argument), so a
        // later setEdit changes whether the tap opens the picker.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OrderAddr.this.isEdit) {
                    Intent intent = new Intent(mContext, AddressActivity.class);
                    // The result goes to mContext, not to this object, so request code 1 only
                    // comes back if the host forwards it.
                    mContext.startActivityForResult(intent, 1);
                }
            }
        });
        if (isEdit) {
            requestAddrData();
        }
    }

    public View getView() {
        return view;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1 && resultCode == 2) {
            // Leaving the picker without a choice returns null data and keeps the shown address.
            if (data.getSerializableExtra("data") != null) {
                beanAddress = (Bean_Address) data.getSerializableExtra("data");
                refreshUi();
            }
        }
    }

    /**
     * Posts uid to "Member/address" and shows the first entry whose getDefault_() is 1. If no
     * entry is the default, or the list is null, the card stays as it was. isEdit is read when the
     * response arrives, so calling setEdit(false) before then stops the update. A failure only
     * reaches the base listener.
     */
    public void requestAddrData() {
        RequestUrl requestUrl = new RequestUrl("Member/address");

        requestUrl.addParam("uid", MyApplication.getUid());

        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<ListBean<Bean_Address>>() {
            @Override
            public void successful(ListBean<Bean_Address> bean) {
                List<Bean_Address> listdata = bean.getDataList();
                if (listdata != null) {
                    for (Bean_Address item : listdata) {
                        if (isEdit && item.getDefault_() == 1) {
                            beanAddress = item;
                            refreshUi();
                            break;
                        }
                    }
                }
            }

            @Override
            public void fauil(int id, String msg) {
                super.fauil(id, msg);
            }
        });
    }

    /**
     * Passing null clears beanAddress but keeps the old text and sends no notification, because
     * refreshUi skips null.
     */
    public void refreshAddr(Bean_Address bean_address) {
        beanAddress = bean_address;
        refreshUi();
    }

    private void refreshUi() {
        if (beanAddress != null) {
            // The name and mobile share one line, separated by a tab.
            txtName.setText(beanAddress.getAccept_name() + "\t" + beanAddress.getMobile());
            txtAddr.setText(beanAddress.getAddress());

            if (addressUpdateListener != null) {
                addressUpdateListener.addressUpdate(beanAddress);
            }
        }
    }

    public interface AddressUpdateListener {
        void addressUpdate(Bean_Address beanAddress);
    }
}
