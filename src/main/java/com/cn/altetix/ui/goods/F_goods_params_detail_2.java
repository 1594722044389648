/*
 * Shows the goods description as HTML with extra pictures, plus a grid of associated goods laid
 * out as a single row. Data arrives through refreshData, which caches it so onCreateView can
 * render it if it came before the view existed. The adapter is made in onCreate over an empty list
 * and later fed the parsed goods. Tapping an item closes the current screen and opens a new goods
 * detail screen for that item.
 */
package com.cn.altetix.ui.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.altetix.R;
import com.cn.altetix.adapter.Adapter_goods;
import com.cn.altetix.bean.Bean_Goods;
import com.galsalio.htmldemo.HtmlHelp;
import com.list.bean.Bean;
import com.utils.StaticMethod;
import com.pelvonex.common.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class F_goods_params_detail_2 extends Fragment {
    private String TAG = "F_goods_params_detail_2";
    private TextView txtGoodsDetail;
    private GridView mGridView_Look;
    private Adapter_goods adapterAssociated;
    /**
     * Replaced, not appended to, each time associated goods are parsed; horizontal_layout sizes
     * the grid from its length.
     */
    private List<Bean_Goods> goodsAssociated;
    private Context mContext;
    /**
     * Last data passed to refreshData, kept for onCreateView.
     */
    private Bean<String> bean;

    public static F_goods_params_detail_2 newInstance() {
        F_goods_params_detail_2 fragment = new F_goods_params_detail_2();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        goodsAssociated = new ArrayList<>();
        // Created before the view exists so that onCreateView can give the grid its adapter.
        adapterAssociated = new Adapter_goods(mContext, goodsAssociated);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_goodsparams_detail_2_2, null);
        txtGoodsDetail = (TextView) view.findViewById(R.id.txt_info);
        mGridView_Look = (GridView) view.findViewById(R.id.grid_categroy);
        mGridView_Look.setAdapter(adapterAssociated);
        mGridView_Look.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The current screen is finished first. A new Activity_GoodsDetail is then started
                // with the row id the adapter reports, cast to int, under IntentUtil.KEY_ID.
                getActivity().finish();
                Intent intent = new Intent(getActivity(), Activity_GoodsDetail.class);
                intent.putExtra(IntentUtil.KEY_ID, (int) id);
                IntentUtil.startActivity(getActivity(), intent);
            }
        });
        // Renders the cached data; a null cache leaves the views empty.
        refreshData(bean);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Caches the bean, then renders only when the view exists, the bean is non-null and its status
     * is 1. A missing "content" key throws and skips everything else. A missing or malformed
     * "desc_pic" is caught on its own, so the text still renders without the pictures.
     */
    public void refreshData(Bean<String> bean) {
        this.bean = bean;
        if (txtGoodsDetail != null && bean != null) {
            try {

                if (bean.getStatus() == 1) {
                    JSONObject object = new JSONObject(bean.getData());
                    if (object != null) {
                        String contentStr = object.getString("content");
                        try {
                            JSONArray desc_pics = object.getJSONArray("desc_pic");
                            for (int i = 0; i < desc_pics.length(); i++) {
                                // Each picture URL is appended after the text as an img tag, so
                                // two URLs add two tags in array order.
                                contentStr += "<img src=\""+desc_pics.getString(i)+"\" alt=\"\" />";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        new HtmlHelp(getActivity(), contentStr, txtGoodsDetail);
                        //关联商品
                        if (!object.isNull("associated_goods")) {
                            JSONArray associated_goods = object.getJSONArray("associated_goods");
                            if (associated_goods != null) {
                                List<Bean_Goods> temp = new ArrayList<>();
                                for (int i = 0; i < associated_goods.length(); i++) {
                                    JSONObject assGoodsObj = associated_goods.getJSONObject(i);
                                    Bean_Goods goods;
                                    goods = new Bean_Goods();
                                    goods.setId(assGoodsObj.getInt("id"));
                                    goods.setName(assGoodsObj.getString("name"));
                                    goods.setBrand_id(assGoodsObj.getInt("brand_id"));
                                    goods.setBrand_name(assGoodsObj.getString("brand_name"));
                                    goods.setImg(assGoodsObj.getString("img"));
                                    goods.setSale(assGoodsObj.getInt("sale"));
                                    // The price is narrowed from double to float for the bean.
                                    goods.setSell_price((float) assGoodsObj.getDouble("sell_price"));
                                    goods.setUid(assGoodsObj.getInt("uid"));
                                    temp.add(goods);
                                }
                                goodsAssociated = temp;
                            }
                            if (goodsAssociated != null) {
                                horizontal_layout();
                                adapterAssociated.refreshData(goodsAssociated);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Makes the grid a single row: each column is a third of the first value from
     * StaticMethod.wmWidthHeight, and the total width is the item count times column width plus
     * spacing. For example, with a value of 1080 and a spacing of 24 px, four items give 360 px
     * columns and a width of 4 × 384 = 1536 px. NO_STRETCH keeps the columns at exactly that
     * width.
     */
    public void horizontal_layout() {
        int size = goodsAssociated.size();
        int length = StaticMethod.wmWidthHeight(mContext)[0] / 3;
        int spacing = StaticMethod.dip2px(mContext, 8);
        int gridViewWidth = size * (length + spacing);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        mGridView_Look.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        mGridView_Look.setColumnWidth(length); // 设置列表项宽
        mGridView_Look.setHorizontalSpacing(spacing); // 设置列表项水平间距
        mGridView_Look.setStretchMode(GridView.NO_STRETCH); // 设置列表项伸展方式
        mGridView_Look.setNumColumns(size); // 设置列表项数量
    }

}
