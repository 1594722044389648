/*
 * Shows the goods "service" text as HTML in one text view. Data comes in through refreshData,
 * which caches it so onCreateView can render it if it arrived before the view existed.
 */
package com.cn.altetix.ui.goods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.altetix.R;
import com.galsalio.htmldemo.HtmlHelp;
import com.list.bean.Bean;

import org.json.JSONException;
import org.json.JSONObject;

public class F_goods_params_server_2 extends Fragment {
    private String TAG = "F_goods_params_server_2";
    private TextView txtGoodsDetail;
    private Bean<String> bean;

    public static F_goods_params_server_2 newInstance() {
        F_goods_params_server_2 fragment = new F_goods_params_server_2();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against container without attaching, so the layout's root parameters apply and
        // the fragment manager adds the view itself.
        View view = inflater.inflate(R.layout.layout_goodsparams_detail_2, container, false);
        txtGoodsDetail = (TextView) view.findViewById(R.id.txt_info);
        refreshData(bean);
        return view;
    }

    /**
     * Renders only when the view exists, the bean is non-null, its status is 1 and "service" is
     * present and not JSON null; otherwise the text view keeps what it had.
     */
    public void refreshData(Bean<String> bean) {
        this.bean = bean;
        if (txtGoodsDetail != null && bean != null) {
            try {
                if (bean.getStatus() == 1) {
                    JSONObject object = new JSONObject(bean.getData());
                    if (object != null && !object.isNull("service")) {
                        String contentStr = object.getString("service");
                        new HtmlHelp(getActivity(), contentStr, txtGoodsDetail);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
