/*
 * Shows a bottom popup where the user picks one value per spec, sees the matching product's price,
 * stock and picture, and sets a count. From there the user adds to the local cart or opens the
 * order screen. AdapterGoodsParams draws the spec rows and reports each selection back through
 * goodsParamsSelect, which asks GoodsParams for the matching product and refreshes the header. The
 * buttons share the product and count fields, and both actions check login, selection and stock
 * first.
 */
package com.cn.altetix.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.ImageHelper;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.bean.Bean_product;
import com.cn.altetix.ui.login.LoginActivity;
import com.cn.altetix.ui.order.Activity_Order_Ok;
import com.melvonix.DBManagerShoppingCar;
import com.utils.StaticMethod;
import com.pelvonex.common.utils.IntentUtil;

import java.util.Map;

/**
 * Spec choice for a goods: one row of value tags per spec, the product those values match, a
 * count, and the two ways on: add to the cart or buy now.
 */
public class PopupWindowGoodsParams extends PopupWindow implements AdapterGoodsParams.GoodsParamsSelect, View.OnClickListener {

    private Context mContext;
    private GoodsParams goodsParams;
    private AdapterGoodsParams adapterGoodsParams;
    /**
     * Product matching the chosen spec values; null when no product has them.
     */
    private Bean_product product;
    /**
     * Starts at 1, and the minus button never takes it below 1; the plus button has no cap.
     */
    private int count = 1;

    private ImageView imgGoods;
    private TextView txtPrice;
    private TextView txtStore;
    private TextView txtParams;
    private TextView txtCount;

    public PopupWindowGoodsParams(Context context, GoodsParams goodsParams) {
        super(context);
        mContext = context;
        this.goodsParams = goodsParams;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_goods_params, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable with a background drawable set lets an outside touch or the back key
        // dismiss the popup on older platform versions too.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        imgGoods = (ImageView) view.findViewById(R.id.img_goods);
        txtPrice = (TextView) view.findViewById(R.id.txt_goodsprice);
        txtStore = (TextView) view.findViewById(R.id.txt_goods_store);
        txtParams = (TextView) view.findViewById(R.id.txt_goodsparams);
        txtCount = (TextView) view.findViewById(R.id.txt_goodscount);
        ListView listParams = (ListView) view.findViewById(R.id.list_params);
        view.findViewById(R.id.img_colse).setOnClickListener(this);
        view.findViewById(R.id.txt_sub).setOnClickListener(this);
        view.findViewById(R.id.txt_add).setOnClickListener(this);
        view.findViewById(R.id.txt_add_cart).setOnClickListener(this);
        view.findViewById(R.id.txt_buy).setOnClickListener(this);

        adapterGoodsParams = new AdapterGoodsParams(context, goodsParams.mapSpec);
        adapterGoodsParams.setGoodsParamsSelect(this);
        listParams.setAdapter(adapterGoodsParams);
        txtCount.setText("" + count);
        // Applying the adapter's default selection here fills price, stock and picture before the
        // first tap.
        goodsParamsSelect(adapterGoodsParams.getDefaultParams());
    }

    public void showPopupWindow(View parent) {
        // The same call opens or closes the popup, so a second call while it shows dismisses it.
        if (isShowing()) {
            dismiss();
        } else {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void goodsParamsSelect(Map<Integer, GoodsParams.Bean_Spec_Value> spec) {
        // A spec combination that no product matches sets product to null, which also blocks both
        // actions below.
        product = goodsParams.getProduct(spec);
        refreshProduct();
    }

    private void refreshProduct() {
        // In that case the picture from the last match stays and only the text is cleared.
        if (product == null) {
            txtPrice.setText("");
            txtStore.setText("");
            txtParams.setText("暂无此规格商品");
            return;
        }
        // The product's own picture wins; when it is empty the goods picture is used.
        String url = TextUtils.isEmpty(product.getProducts_img()) ? product.getImg() : product.getProducts_img();
        ImageHelper.load(mContext, url, imgGoods);
        txtPrice.setText("¥" + product.getSell_price());
        txtStore.setText("库存：" + product.getStore_nums());
        // An empty spec string shows as 默认.
        txtParams.setText("已选：" + (TextUtils.isEmpty(product.getSpecStr()) ? "默认" : product.getSpecStr()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_colse:
                dismiss();
                break;
            case R.id.txt_sub:
                if (count > 1) {
                    count--;
                    txtCount.setText("" + count);
                }
                break;
            case R.id.txt_add:
                count++;
                txtCount.setText("" + count);
                break;
            case R.id.txt_add_cart:
                if (checkProduct()) {
                    addCart();
                }
                break;
            case R.id.txt_buy:
                if (checkProduct()) {
                    buyNow();
                }
                break;
        }
    }

    private boolean checkProduct() {
        // A uid of 0 sends the user to login and stops before the spec and stock checks run.
        if (MyApplication.getUid() == 0) {
            IntentUtil.startActivity(mContext, LoginActivity.class);
            return false;
        }
        if (product == null) {
            StaticMethod.showInfo(mContext, "请选择商品规格");
            return false;
        }
        // Example: with stock 3, a count of 4 fails here with 库存不足, while a count of 3 passes.
        if (count > product.getStore_nums()) {
            StaticMethod.showInfo(mContext, "库存不足");
            return false;
        }
        return true;
    }

    /**
     * A product already in the cart gets the count added to its row; otherwise a new, checked row
     * is written.
     */
    private void addCart() {
        DBManagerShoppingCar dbManagerShoppingCar = DBManagerShoppingCar.getInstance(mContext);
        // The cart row is looked up by product id; a hit adds the new count to its stored one, so
        // 2 in the cart plus a count of 3 stores 5.
        Bean_product inCart = dbManagerShoppingCar.queryId(product.getId());
        if (inCart != null) {
            dbManagerShoppingCar.updateGoodsCount(product.getId(), inCart.getCount() + count);
        } else {
            product.setCount(count);
            dbManagerShoppingCar.addGoods(product, true);
        }
        StaticMethod.showInfo(mContext, "已加入购物车");
        dismiss();
    }

    private void buyNow() {
        // The count goes onto the product object, which travels as the intent's data extra.
        product.setCount(count);
        Intent intent = new Intent(mContext, Activity_Order_Ok.class);
        // The type extra marks this as a goods-detail order, with the product itself under
        // KEY_DATA.
        intent.putExtra(Activity_Order_Ok.INTENT_TYPE, Activity_Order_Ok.INTENT_goods_detail);
        intent.putExtra(Activity_Order_Ok.KEY_DATA, product);
        mContext.startActivity(intent);
        dismiss();
    }
}
