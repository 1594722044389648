/*
 * Drives the goods page's action bar from two values the host pushes in, the favourite flag and
 * the shop owner id, and from its activity, which must be an Activity_GoodsDetail for the casts
 * here to hold. onCreateView wires all four buttons to onClick and re-applies the favourite flag,
 * because setGoodsAttention may have run earlier with no view to paint. A favourite tap sends a
 * toggle request and flips the flag only when the server reports success, while chat picks its
 * target from shopUid. onDestroyView nulls txtCollect so request callbacks that land later leave
 * the view alone.
 */
package com.cn.altetix.ui.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestPath;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.ui.login.LoginActivity;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;
import com.utils.ChatServer;
import com.utils.StaticMethod;
import com.pelvonex.common.utils.IntentUtil;

/**
 * Bottom bar of the goods detail: favourite, contact the seller, add to cart and buy now. Cart and
 * buy open the spec popup of the top page, where the product and count are chosen.
 * setGoodsAttention and setShopUid may arrive before the view exists.
 */
public class F_goods_details_menu extends Fragment implements View.OnClickListener {

    private TextView txtCollect;
    private TextView txtChat;
    private TextView txtAddCart;
    private TextView txtBuy;
    /**
     * Whether the viewer has favourited this goods.
     */
    private boolean isAttention;
    /**
     * Owner of the goods; 0 is the platform, whose chat is customer service.
     */
    private int shopUid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_goods_details_menu, container, false);
        txtCollect = (TextView) view.findViewById(R.id.txt_collect);
        txtChat = (TextView) view.findViewById(R.id.txt_chat);
        txtAddCart = (TextView) view.findViewById(R.id.txt_add_cart);
        txtBuy = (TextView) view.findViewById(R.id.txt_buy);
        txtCollect.setOnClickListener(this);
        txtChat.setOnClickListener(this);
        txtAddCart.setOnClickListener(this);
        txtBuy.setOnClickListener(this);
        // Runs after the views are found, so a flag set before the view existed now shows.
        refreshAttention();
        return view;
    }

    public void setGoodsAttention(boolean isAttention) {
        this.isAttention = isAttention;
        refreshAttention();
    }

    /**
     * Until this is called shopUid stays 0, so toChat treats the goods as the platform's.
     */
    public void setShopUid(int shopUid) {
        this.shopUid = shopUid;
    }

    /**
     * Callable before the view exists: it then changes nothing, and onCreateView applies the flag
     * later.
     */
    private void refreshAttention() {
        if (txtCollect != null) {
            txtCollect.setSelected(isAttention);
            txtCollect.setText(isAttention ? "已收藏" : "收藏");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_collect:
                referAttention();
                break;
            case R.id.txt_chat:
                toChat();
                break;
            case R.id.txt_add_cart:
            // Both ids take the same path, so this fragment does not tell cart from buy; the null
            // check skips the tap when the activity has no top page fragment.
            case R.id.txt_buy:
                Activity_GoodsDetail activity = (Activity_GoodsDetail) getActivity();
                if (activity.fGoodsDetail != null) {
                    activity.fGoodsDetail.selectGoods();
                }
                break;
        }
    }

    /**
     * act 1 adds the goods to the favourites, act 2 removes it.
     */
    private void referAttention() {
        // uid 0 opens LoginActivity and returns before any request is built.
        if (MyApplication.getUid() == 0) {
            IntentUtil.startActivity(getContext(), LoginActivity.class);
            return;
        }
        RequestUrl requestUrl = new RequestUrl(RequestPath.PATH_favorite);
        requestUrl.addParam("uid", MyApplication.getUid());
        requestUrl.addParam("act", isAttention ? 2 : 1);
        requestUrl.addParam("id", ((Activity_GoodsDetail) getActivity()).goodsId);
        // Stays disabled until either callback runs, so repeated taps cannot send a second toggle
        // built from the same, not yet flipped, isAttention.
        txtCollect.setEnabled(false);
        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                // txtCollect is null once onDestroyView has run, so a reply that arrives after the
                // view is gone returns before touching it.
                if (txtCollect == null) {
                    return;
                }
                txtCollect.setEnabled(true);
                // The flag flips only here, after success: for example, false becomes true and the
                // label switches to the favourited text. On failure the flag stays as it was.
                setGoodsAttention(!isAttention);
                StaticMethod.showInfo(getContext(), bean.getInfo());
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                if (txtCollect == null) {
                    return;
                }
                txtCollect.setEnabled(true);
                StaticMethod.showInfo(getContext(), msg);
            }
        });
    }

    private void toChat() {
        if (MyApplication.getUid() == 0) {
            IntentUtil.startActivity(getContext(), LoginActivity.class);
            return;
        }
        // Three cases: platform goods go to ChatServer, the viewer's own goods only show a
        // message, and any other owner opens a ChatActivity.
        if (shopUid == 0) {
            new ChatServer(getContext());
        } else if (shopUid == MyApplication.getUid()) {
            StaticMethod.showInfo(getContext(), "不能和自己聊天");
        } else {
            Intent intent = new Intent(getContext(), ChatActivity.class);
            // Assumes the activity's fGoodsDetail is set, since it supplies the seller name; the
            // chat id is formed from MyApplication.hxUid and shopUid.
            intent.putExtra("username_", ((Activity_GoodsDetail) getActivity()).fGoodsDetail.uidName);
            intent.putExtra("userId", MyApplication.hxUid + shopUid);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only txtCollect is cleared, and it is the one the request callbacks check before using
        // the view.
        txtCollect = null;
    }
}
