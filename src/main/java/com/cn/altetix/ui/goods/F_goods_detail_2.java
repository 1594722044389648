/*
 * Shows the top part of a goods detail page: a picture banner, name, price, sales count, shop
 * info, the first review, a one-tap upload button and a spec popup. The goods id travels in the
 * arguments from newInstance to init. The goods data arrives from outside through parserGoodsInfo,
 * which caches it so initUi can render it again once the views exist. Reviews and uploads are
 * fetched with DataFromServer, and their callbacks check bound views for null because
 * onDestroyView clears them. The host must be an Activity_GoodsDetail, and uploads also cast it to
 * BaseActivity for the progress dialog.
 */
package com.cn.altetix.ui.goods;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.BaseActivity;
import com.app.BaseFragment;
import com.app.ImageHelper;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.bean.Bean_review;
import com.cn.altetix.ui.login.LoginActivity;
import com.cn.altetix.ui.shop.GoodsParams;
import com.cn.altetix.ui.shop.LoopViewPager;
import com.cn.altetix.ui.shop.PopupWindowGoodsParams;
import com.github.why168.LoopViewPagerLayout;
import com.github.why168.modle.BannerInfo;
import com.list.bean.Bean;
import com.list.bean.Bean_ad;
import com.net.DataFromServer;
import com.net.DataServer;
import com.utils.StaticMethod;
import com.pelvonex.common.bean.ListBean;
import com.pelvonex.common.utils.IntentUtil;
import com.pelvonex.common.utils.L;
import com.pelvonex.common.widget.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class F_goods_detail_2 extends BaseFragment {

    @BindView(R.id.tv_good_detail_tuodong)
    TextView tvGoodDetailTuodong;
    @BindView(R.id.scrollview)
    CustScrollView scrollview;
    @BindView(R.id.mLoopViewPagerLayout)
    LoopViewPagerLayout mLoopViewPagerLayout;
    @BindView(R.id.txt_goodsname)
    TextView txt_goodsname;
    @BindView(R.id.txt_goodsprice)
    TextView txt_goodsprice;
    @BindView(R.id.txt_goods_salecount)
    TextView txt_goods_salecount;
    @BindView(R.id.layout_goods_review)
    LinearLayout layout_goodsreview;
    @BindView(R.id.layout_keeper)
    RelativeLayout layout_keeper;
    @BindView(R.id.img_keeper_head)
    CircleImageView img_keeper_head;
    @BindView(R.id.txt_keeper_name)
    TextView txt_keeper_name;
    @BindView(R.id.txt_keeper_fans)
    TextView txt_keeper_fans;
    @BindView(R.id.txt_upload)
    TextView txt_upload;
    @BindView(R.id.tv_goods_params)
    TextView tv_goods_params;
    @BindView(R.id.txt_more_review)
    TextView txt_more_review;
    @BindView(R.id.img_user_head)
    CircleImageView img_user_head;
    @BindView(R.id.txt_user_name)
    TextView txt_user_name;
    @BindView(R.id.txt_review)
    TextView txt_review;
    private String TAG = "F_goods_detail_2";
    private Resources res;
    LoopViewPager loopViewPager;
    private int goodsId;
    private PopupWindowGoodsParams popupWindowGoodsParams;
    /**
     * Built at the end of parsing and null until then; while it is null the spec popup does not
     * open.
     */
    GoodsParams goodsParams;
    /**
     * Set from the "uid" key during parsing, so it stays 0 until a status-1 result is parsed.
     */
    public int goodsUid;
    public String uidName;
    /**
     * Last result passed to parserGoodsInfo, kept so initUi can render data that arrived before
     * the views were bound.
     */
    private Bean<String> bean;
    Unbinder unbinder;

    /**
     * Stores the id under "goodsId" in the arguments so it survives re-creation; init reads it
     * back and falls back to 0 when it is absent.
     */
    public static F_goods_detail_2 newInstance(int goodsId) {
        F_goods_detail_2 fragment = new F_goods_detail_2();
        Bundle bundle = new Bundle();
        bundle.putInt("goodsId", goodsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_goodsdetail_top;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        init();
    }

    /**
     * Runs from initAllMembersView. The banner wrapper is created here so that parserGoodsInfo can
     * hand it pictures later.
     */
    public void init() {
        res = getResources();
        if (getArguments() != null) {
            goodsId = getArguments().getInt("goodsId", 0);
        }
        loopViewPager = new LoopViewPager(context, mLoopViewPagerLayout);

    }

    @Override
    public void initUi() {
        super.initUi();
        // The review block starts hidden and only shows once requestGoodsReview fills it.
        layout_goodsreview.setVisibility(View.GONE);
        tv_goods_params.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGoods();
            }
        });
        // Renders any data cached before the views existed; with a null cache this does nothing.
        parserGoodsInfo(bean);
        requestGoodsReview();
    }

    @Override
    public void requestData() {
        super.requestData();
    }

    /**
     * Fetches reviews for goodsId from "Shop/goods_reviews". Only the first item of the returned
     * list is shown, and an empty list leaves the block hidden.
     */
    private void requestGoodsReview() {
        RequestUrl requestUrl = new RequestUrl("Shop/goods_reviews");
        requestUrl.addParam("id", goodsId);
        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<ListBean<Bean_review>>() {
            @Override
            public void successful(ListBean<Bean_review> bean) {
                // The block is hidden first so it only reappears when a review is actually filled
                // in. A view destroyed meanwhile is left alone.
                if (layout_goodsreview == null) return;
                layout_goodsreview.setVisibility(View.GONE);
                if (bean != null && bean.getDataList().size() > 0) {
                    Bean_review review = bean.getDataList().get(0);
                    ImageHelper.load(context, review.getPic(), img_user_head);
                    txt_user_name.setText(review.getNickname());
                    txt_review.setText(review.getContents());
                    layout_goodsreview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fauil(int code, String msg) {
                // On failure the block stays hidden and the message is only logged.
                L.d("request", msg);
                if (layout_goodsreview != null)
                    layout_goodsreview.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Caches result, then renders only when the views are bound, result is non-null and its status
     * is 1. A missing key makes a JSONObject getter throw, and the catch only logs it. Anything
     * set before that key keeps its new value, and the rest, including goodsParams, keeps its old
     * one.
     */
    public void parserGoodsInfo(Bean<String> result) {
        bean = result;
        if (txt_goodsname != null && result != null) {
            try {
                if (result.getStatus() == 1) {
                    JSONObject jsonObject = new JSONObject(result.getData());
                    if (jsonObject != null) {
                        goodsUid = jsonObject.getInt("uid");
                        boolean isCollect;
                        // A "favorite" of 1 marks the goods as collected in the host's menu; any
                        // other value clears the mark.
                        if (jsonObject.getInt("favorite") == 1) {
                            isCollect = true;
                        } else {
                            isCollect = false;
                        }
                        ((Activity_GoodsDetail) getActivity()).goodsDetailsMenu.setGoodsAttention(isCollect);
                        ((Activity_GoodsDetail) getActivity()).goodsDetailsMenu.setShopUid(jsonObject.getInt("uid"));
                        //轮动图片
                        JSONArray imgs = jsonObject.optJSONArray("imgs");
                        // A missing or empty "imgs" array leaves the banner showing what it had.
                        // Each picture is wrapped in a Bean_ad and tagged with its index as a
                        // string, so three pictures get "0", "1" and "2".
                        if (imgs != null && imgs.length() > 0) {
                            ArrayList<BannerInfo> listImgs = new ArrayList<>();
                            for (int i = 0; i < imgs.length(); i++) {
                                Bean_ad beanAd = new Bean_ad();
                                beanAd.setPic(imgs.getString(i));
                                listImgs.add(new BannerInfo(beanAd, "" + i));
                            }
                            loopViewPager.refreshData(listImgs);
                        }
                        //商品标题
                        String goodsName = jsonObject.getString("name");
                        ((Activity_GoodsDetail) getActivity()).goodsName = goodsName;
                        txt_goodsname.setText(goodsName);
                        //价格
                        Activity_GoodsDetail.setGoodsPrice(context, txt_goodsprice,
                                jsonObject.getDouble("sell_price"),
                                jsonObject.getDouble("commission"));
                        //销量
                        txt_goods_salecount.setText("已有" + jsonObject.getInt("sale") + "人购买");
                        //copy时0为未复制，1为已复制
                        if (MyApplication.getUserType() != 1) {//不是买手
                            txt_upload.setVisibility(View.GONE);
                        } else {
                            // The upload button shows only when the user type is 1, the one-key
                            // upload flag is 1, and the goods has "uid" 0 and "copy" 0. For
                            // example, uid 0 with copy 1 hides it.
                            if (MyApplication.getOneKeyUpload() == 1 &&
                                    jsonObject.getInt("uid") == 0 && jsonObject.getInt("copy") == 0) {//有权限一键上传
                                txt_upload.setVisibility(View.VISIBLE);
                            } else {
                                txt_upload.setVisibility(View.GONE);
                            }
                        }
                        //供应商
                        ImageHelper.load(context, jsonObject.getString("logo"), img_keeper_head);
                        uidName = jsonObject.getString("shop_name");
                        txt_keeper_name.setText(uidName);
                        // The fan count is cleared rather than filled from the data.
                        txt_keeper_fans.setText("");
                        // Built last, so it only exists when every earlier key parsed. "products"
                        // and "spec" use optJSONArray and may be null.
                        goodsParams = new GoodsParams(
                                jsonObject.getString("name"), jsonObject.getString("img"),
                                jsonObject.getInt("brand_id"), jsonObject.getString("brand_name"),
                                jsonObject.getInt("uid"), jsonObject.optJSONArray("products"),
                                jsonObject.optJSONArray("spec"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Does nothing until goodsParams exists. The popup is created once and then reused, so it
     * keeps the GoodsParams it was first built with even if a later parse replaces the field.
     */
    public void selectGoods() {
        if (goodsParams != null) {
            if (popupWindowGoodsParams == null) {
                popupWindowGoodsParams = new PopupWindowGoodsParams(context, goodsParams);
            }
            popupWindowGoodsParams.showPopupWindow(tv_goods_params);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class builds the root view; onDestroyView needs the
        // returned Unbinder to clear the fields.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the views are null; callbacks from requests that are still running check
        // for that.
        unbinder.unbind();
    }

    /**
     * Both ids reach this method through the binding's click listeners; the more-reviews case has
     * no action.
     */
    @OnClick({R.id.txt_upload, R.id.txt_more_review})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_upload:
                referUploadGoods();
                break;
            case R.id.txt_more_review:
                break;
        }
    }

    /**
     * A uid of 0 means nobody is logged in, so the login screen opens instead of sending the
     * request. Otherwise it posts the user uid and goodsId to "shop/copy_goods" behind a progress
     * dialog that both callbacks close.
     */
    private void referUploadGoods() {
        if (MyApplication.getUid() == 0) {
            IntentUtil.startActivity(getContext(), LoginActivity.class);
            return;
        }
        RequestUrl api = new RequestUrl("shop/copy_goods");
        api.addParam("uid", MyApplication.getUid());
        api.addParam("goods_id", goodsId);
        ((BaseActivity) getActivity()).showProgressDf();
        new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                L.d("", "" + bean.getData());
                ((BaseActivity) context).closeProgressDf();
                // On success the server's message is shown and the button is hidden, so the same
                // goods is not offered for upload again on this screen.
                StaticMethod.showInfo(context, bean.getInfo());
                if (txt_upload != null)
                    txt_upload.setVisibility(View.GONE);
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                ((BaseActivity) context).closeProgressDf();
                StaticMethod.showInfo(context, msg);
            }
        });
    }

}
