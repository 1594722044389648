/*
 * Binds shopping-cart rows and keeps each row's product, its shown subtotal and the cart database
 * in step. Every bind builds a HolderGoodsCart, which looks up the row's views, fills them from
 * the product at that position, and then attaches listeners. The minus and plus buttons only
 * rewrite the quantity field. A TextWatcher on that field parses the number, stores it on the
 * product, refreshes the price line and writes it to the database. Checking or deleting a row also
 * writes to the database at once, and check changes go to an optional listener.
 */
package com.cn.altetix.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ImageHelper;
import com.cn.altetix.R;
import com.cn.altetix.bean.Bean_product;
import com.melvonix.DBManagerShoppingCar;
import com.list.base.ListBaseAdapter;
import com.list.base.SuperViewHolder;
import com.utils.StaticMethod;

import java.util.List;

public class Adapter_Goods_Cart extends ListBaseAdapter<Bean_product> {

    /**
     * One cart database instance is shared by all rows for count, check and delete updates.
     */
    DBManagerShoppingCar dbManagerShoppingCar;
    public Adapter_Goods_Cart(Context context,List<Bean_product> beanProducts) {
        super(context);
        dbManagerShoppingCar = DBManagerShoppingCar.getInstance(mContext);
        setDataList(beanProducts);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shopingcart;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The holder object is not kept; its listeners hold the references they need.
        new HolderGoodsCart(holder, position);
    }

    private class HolderGoodsCart {

        SuperViewHolder holder;
        int position;
        Bean_product item;

        ImageView imgGoodsCheck;
        ImageView imgGoods;
        ImageView imgDel;

        TextView txtPrice;
        TextView txtName;
        TextView txtParams;
        EditText edtCount;

        ImageView imgSub;
        ImageView imgAdd;

        public HolderGoodsCart(SuperViewHolder holder, int position) {
            this.holder = holder;
            this.position = position;
            // position is the value at bind time, and the click handlers below keep using it
            // later.
            item = getDataList().get(position);
            initUi();
            uiClick();
        }

        private void initUi() {
            imgGoodsCheck = holder.getView(R.id.box_goods);
            imgGoods = holder.getView(R.id.img_goods);
            txtPrice = holder.getView(R.id.txt_goodsprice);
            txtName = holder.getView(R.id.txt_goodsname);
            txtParams = holder.getView(R.id.txt_goodsparams);
            imgSub = holder.getView(R.id.txt_sub);
            edtCount = holder.getView(R.id.txt_goodscount);
            imgAdd = holder.getView(R.id.txt_add);
            imgDel = holder.getView(R.id.img_goods_del);

            imgGoodsCheck.setSelected(item.isCheck());
            // Prefers the product image and falls back to img when that is null or empty.
            String path = TextUtils.isEmpty(item.getProducts_img()) ? item
                    .getImg() : item.getProducts_img();
            ImageHelper.load(mContext, path, imgGoods);
            txtName.setText(item.getName()+"");
            txtParams.setText(item.getSpecStr()+"");
            // The recycled EditText drops the previous item's watcher before showing this item.
            if (edtCount.getTag() instanceof TextWatcher) edtCount.removeTextChangedListener((TextWatcher) edtCount.getTag());
            // No watcher is attached at this point, so showing the count writes nothing back;
            // uiClick adds the new watcher afterwards.
            edtCount.setText(item.getCount()+"");
            setPrice(txtPrice, item.getSell_price().floatValue(), item.getCount());

        }

        private void uiClick() {
            imgGoodsCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    check(position, (ImageView) v, item);
                }
            });

            imgSub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int count = Integer.parseInt(edtCount.getText()
                                .toString());
                        // The buttons never take the count below 1, and field text that is not a
                        // number is ignored.
                        if (count > 1) {
                            count--;
                            edtCount.setText("" + count);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });

            imgAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int count = Integer.parseInt(edtCount.getText()
                                .toString());
                        // There is no upper bound here; the new text fires the watcher, which
                        // saves it.
                        count++;
                        edtCount.setText("" + count);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });

            // One watcher per EditText, kept in its tag, acting on the item bound now.
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // An empty or non-numeric field throws here, so the product, the price
                        // line and the database keep the last valid count.
                        int count = Integer.parseInt(s.toString());
                        item.setCount(count);
                        setPrice(txtPrice, item.getSell_price().floatValue(), item.getCount());
                        dbManagerShoppingCar.updateGoodsCount(item.getId(),count);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            };
            edtCount.addTextChangedListener(watcher);
            edtCount.setTag(watcher);

            imgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    del(position);
                }
            });

        }

    }

    private void setPrice(TextView tv, double price, int count) {
        // The subtotal is the unit price times the count before formatting; for example, 12.5 and
        // 3 give 37.5. The unit price arrives as getSell_price() converted to float.
        double countPrice = StaticMethod.formatDouble(count * price);
        tv.setText("¥" + StaticMethod.formatDouble(price) + "/件\n小计：¥"
                + countPrice);
    }

    /**
     * 商品复选框选择
     */
    private void check(int position, ImageView img, Bean_product goods) {
        // Flips the stored flag first, then mirrors it on the checkbox image, in the database and
        // to the listener.
        goods.setCheck(!goods.isCheck());
        img.setSelected(goods.isCheck());
        dbManagerShoppingCar.updateGoodsCheck(goods.getId(),goods.isCheck());
        if (onGoodsCheckListener != null) {
            onGoodsCheckListener.onGoodsCheckListener(position, goods.isCheck());
        }
    }
    /**
     * 商品删除
     *
     * @param position
     */
    private void del(int position) {
        // Removes the database row by product id before removing the list entry at the position
        // captured when the row was bound.
        Bean_product product = getDataList().get(position);
        int id=product.getId();
        dbManagerShoppingCar.delId(id);
        remove(position);
    }

    /**
     * Optional; while it is null, check changes are not reported.
     */
    private OnGoodsCheckListener onGoodsCheckListener;

    public void setOnGoodsCheckListener(OnGoodsCheckListener listener) {
        this.onGoodsCheckListener = listener;
    }

    public interface OnGoodsCheckListener {
        void onGoodsCheckListener(int position, boolean b);
    }
}
