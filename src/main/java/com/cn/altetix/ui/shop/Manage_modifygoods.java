/*
 * Builds the editable screen for one shop product and turns it back into an edit request.
 * refreshView parses the product JSON, inflates one section view per field in a fixed order and
 * hands the list to the host activity through OnGoodsManageListener. Image and category pickers
 * are separate activities started for result, and the host must forward their results to
 * onActivityResult, which updates the adapters and the pending image lists. getReferInfo then
 * reads the widgets and those lists into a Shop/goods_edit request. The widget, adapter and
 * database fields are only assigned inside refreshView, so it must run before getReferInfo or
 * onActivityResult.
 */
package com.cn.altetix.ui.shop;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ImageHelper;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.bean.Bean_product;
import com.melvonix.DBManagerCategory;
import com.list.adapter.adapter.Adapter_Img_Del;
import com.list.adapter.adapter.LAdapter_list_cate;
import com.list.bean.Category;
import com.net.DataFromServer;
import com.net.DataServer;
import com.oss.upload.Activity_pic_upload;
import com.utils.StaticMethod;
import com.pelvonex.common.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Manage_modifygoods {
    /**
     * The host activity serves as the inflater context, the starter of every picker activity and
     * the receiver of the finished section views.
     */
    private Activity_Goods_Modify mContext;
    private OnGoodsManageListener onGoodsManageListener;
    private LayoutInflater inflater;
    /**
     * True when the product JSON has a non-zero original_id. It then makes most inputs read-only,
     * makes the pickers show a notice instead of opening, and keeps getReferInfo down to uid, id
     * and name. It only changes when original_id is present and non-null.
     */
    private boolean isUploadGoods;
    /**
     * 系统分类选择
     */
    private LAdapter_list_cate lAdapter_list_cate;
    /**
     * 自定义分类选择
     */
    private LAdapter_list_cate lAdapter_list_cateself;

    /**
     * The constructor assigns the host activity to this type, so Activity_Goods_Modify must
     * implement it; it receives the section views in display order.
     */
    protected interface OnGoodsManageListener {
        void onGoodsInfoViews(List<View> views);
    }

    public Manage_modifygoods(Activity_Goods_Modify context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        onGoodsManageListener = context;
    }

    /**
     * Builds the request from the live widget state, so refreshView must already have created the
     * EditTexts, product rows and category adapters.
     */
    public RequestUrl getReferInfo() {
        // The notice is only shown; the request is still built, with just uid, id and name.
        if (isUploadGoods) {
            StaticMethod.showInfo(mContext, "此商品是上传商品，只可修改商品名");
        }
        RequestUrl requestUrl = new RequestUrl("Shop/goods_edit");
        requestUrl.addParam("uid", MyApplication.getUid());
        // A goodsId of 0 means refreshView was given 0, and then no id parameter is sent.
        if (goodsId != 0) {
            requestUrl.addParam("id", goodsId);
        }
        String name = edtGoodsName.getText().toString();
        // An empty name is left out rather than sent blank; content and service behave the same
        // way.
        if (!TextUtils.isEmpty(name)) {
            requestUrl.addParam("name", name);
        }

        if (!isUploadGoods) {
            String content = edtGoodsContent.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                requestUrl.addParam("content", content);
            }
            String serverContent = edtGoodsServerContent.getText().toString();
            if (!TextUtils.isEmpty(serverContent)) {
                requestUrl.addParam("service", serverContent);
            }
            //商品规格、库存、价格
            for (int i = 0; i < productView.size(); i++) {
                // Each product row adds one entry to each of three parallel indexed arrays, so two
                // rows give _goods_no[0] and [1], _store_nums[0] and [1], and _sell_price[0] and
                // [1]. Empty fields are still sent as empty strings.
                String goodsNo = ((EditText) productView.get(i).findViewById(R.id.edt_goods_type)).getText().toString();
                requestUrl.addParam("_goods_no[" + i + "]", goodsNo);

                String storeNums = ((EditText) productView.get(i).findViewById(R.id.edt_goods_count)).getText().toString();
                requestUrl.addParam("_store_nums[" + i + "]", storeNums);

                String sellPrice = ((EditText) productView.get(i).findViewById(R.id.edt_goods_prce)).getText().toString();
                requestUrl.addParam("_sell_price[" + i + "]", sellPrice);
            }
            // Self categories come first and the index keeps counting into the system ones. For
            // example, self {3, 7} and system {12} give _goods_category[0]=3, [1]=7 and [2]=12.
            int getid = 0;
            for (Integer id : lAdapter_list_cateself.getSetSelect()) {
                requestUrl.addParam("_goods_category[" + getid + "]", id);
                getid++;
            }
            for (Integer ids : lAdapter_list_cate.getSetSelect()) {
                requestUrl.addParam("_goods_category[" + getid + "]", ids);
                getid++;
            }
            // Image lists are only sent when goodsId is 0. For an existing product the uploader
            // activity receives goodsId directly.
            if (goodsId == 0) {
                if (addGoodsPicCover.size() > 0) {
                    // Only entries starting with "http" are sent, so local paths that have not
                    // been uploaded are skipped.
                    if (addGoodsPicCover.get(0).startsWith("http")) {
                        requestUrl.addParam("img", addGoodsPicCover.get(0));
                    }
                }
                for (int i = 0; i < addGoodsPics.size(); i++) {
                    String pic = addGoodsPics.get(i);
                    if (pic.startsWith("http")) {
                        requestUrl.addParam("pic[" + i + "]", addGoodsPics.get(i));
                    }
                }
                for (int i = 0; i < addGoodsPicsDetail.size(); i++) {
                    if (addGoodsPicsDetail.get(i).startsWith("http")) {
                        requestUrl.addParam("desc_pic[" + i + "]", addGoodsPicsDetail.get(i));
                    }
                }
            }
        }

        return requestUrl;
    }

    /**
     * These are the same list instance that initGoodsProducts fills and returns. getReferInfo
     * reads the rows from it by position.
     */
    List<View> productView = new ArrayList<>();

    /**
     * Assigned in initGoodsCate. Case 5 of onActivityResult depends on it having been set.
     */
    DBManagerCategory dbManagerCategory;

    /**
     * Set first in refreshView because initGoodsPics and initGoodsDetailPics check it while the
     * views are being built.
     */
    private int goodsId;

    /**
     * The order of steps matters here. goodsId and isUploadGoods are set before any section is
     * built, because the builders read them to decide what to load and what to lock. The order of
     * the views list is the order on screen.
     */
    public void refreshView(String info, int id) {
        this.goodsId = id;
        List<View> views = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(info);
            if (!jsonObject.isNull("original_id")) {
                // Any non-zero original_id, for example 57, marks the product as uploaded. A value
                // of 0 marks it as not uploaded.
                isUploadGoods = jsonObject.getInt("original_id") == 0 ? false : true;
            }
            if (isUploadGoods) {
                StaticMethod.showInfo(mContext, "此商品是上传商品，只可修改商品名");
            }
            views.add(initGoodsName(jsonObject.isNull("name") ? "" : jsonObject.getString("name")));
            views.add(createDivider(1));
            // imgs, products and category are read with getJSONArray and so must be present. The
            // other keys fall back to "" or null when they are missing or null.
            views.add(initGoodsPics(jsonObject.getJSONArray("imgs")));
            views.add(initGoodsDetailPics(jsonObject.isNull("desc_pic") ? null : jsonObject.getJSONArray("desc_pic")));
            views.add(initGoodsPicCover(jsonObject.isNull("img") ? "" : jsonObject.getString("img")));
            views.add(initGoodsInfo(jsonObject.isNull("content") ? "" : jsonObject.getString("content")));
            views.add(initGoodsServerInfo(jsonObject.isNull("service") ? "" : jsonObject.getString("service")));
            views.add(createDivider(16));
            // spec may be null, and it is passed on to GoodsParams together with the product
            // array.
            List<View> viewList = initGoodsProducts(jsonObject.getJSONArray("products"), jsonObject.isNull("spec") ? null : jsonObject.getJSONArray("spec"));
            views.addAll(viewList);
            // Both category sections get the same id array. The self list picks the ids it finds
            // in the shop's own categories, and the system list looks every id up in the local
            // database.
            views.add(initGoodsCateSelf(jsonObject.getJSONArray("category")));
            views.add(createDivider(1));
            views.add(initGoodsCate(jsonObject.getJSONArray("category")));
            onGoodsManageListener.onGoodsInfoViews(views);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 商品名
     */
    private EditText edtGoodsName;

    /**
     * The name field is never locked, since it is the one field an uploaded product may still
     * change.
     */
    private View initGoodsName(String goodsName) {
        View layoutGoodsName = inflater.inflate(R.layout.layout_goods_name, null);
        edtGoodsName = (EditText) layoutGoodsName.findViewById(R.id.edt_name);
        if (!TextUtils.isEmpty(goodsName)) {
            edtGoodsName.setText(goodsName);
        }
        return layoutGoodsName;
    }

    /**
     * 商品轮播图
     */
    Adapter_Img_Del adapterImgDel;
    private ArrayList<String> addGoodsPics = new ArrayList<>();

    /**
     * Each URL is inserted at the front, so the "add" placeholder ends up last and the URLs come
     * out in reverse server order. For example, ["a", "b"] becomes ["b", "a", "add"].
     */
    private View initGoodsPics(JSONArray jsonArray) {
        List<String> imgDatas = new ArrayList<>();
        imgDatas.add("add");
        // Server images are only listed for an existing product (goodsId not 0).
        if (jsonArray != null && goodsId != 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    imgDatas.add(0, jsonArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        View view = inflater.inflate(R.layout.item_title_list, null);
        TextView txtLeft = (TextView) view.findViewById(R.id.txt_left);
        txtLeft.setVisibility(View.GONE);
        TextView infoText = (TextView) view.findViewById(R.id.info_text);
        infoText.setText("商品轮播图片");
        ImageView imgRight = (ImageView) view.findViewById(R.id.img_right);
        imgRight.setVisibility(View.GONE);
        RecyclerView recyclerViewInner = (RecyclerView) view.findViewById(R.id.recyclerview_inner);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewInner.setLayoutManager(linearLayoutManager);
        adapterImgDel = new Adapter_Img_Del(mContext);
        adapterImgDel.setDataList(imgDatas);
        adapterImgDel.setOnPicListener(new Adapter_Img_Del.OnPicListener() {
            @Override
            public void onItemPicClick(int position, String url) {

            }

            @Override
            public void onItemPicDel(int position, String url) {
                if (isUploadGoods) {
                    StaticMethod.showInfo(mContext, "此商品是上传商品，只可修改商品名");
                } else {
                    Intent intent = new Intent(mContext, Activity_pic_upload.class);
                    intent.putExtra("KEY_type", 3);
                    intent.putExtra("KEY_id", goodsId);
                    mContext.startActivityForResult(intent, 3);
                }
            }

            @Override
            public void onPicAdd() {
                if (isUploadGoods) {
                    StaticMethod.showInfo(mContext, "此商品是上传商品，只可修改商品名");
                } else {
                    Intent intent = new Intent(mContext, Activity_pic_upload.class);
                    intent.putExtra("KEY_type", 3);
                    intent.putExtra("KEY_id", goodsId);
                    mContext.startActivityForResult(intent, 3);
                }
            }
        });
        recyclerViewInner.setAdapter(adapterImgDel);
        return view;
    }

    /**
     * 商品封面图
     */
    private ArrayList<String> addGoodsPicCover = new ArrayList<>();
    /**
     * Kept as a field so that case 4 of onActivityResult can load the newly chosen cover into it.
     */
    private ImageView imgGoodsLogo;

    private View initGoodsPicCover(String imgGoods) {
        View view = inflater.inflate(R.layout.layout_goods_pic_cover, null);
        TextView txtLeft = (TextView) view.findViewById(R.id.txt_left);
        txtLeft.setVisibility(View.GONE);
        TextView infoText = (TextView) view.findViewById(R.id.info_text);
        infoText.setText("商品封面图");
        ImageView imgRight = (ImageView) view.findViewById(R.id.img_right);
        imgRight.setVisibility(View.GONE);
        imgGoodsLogo = (ImageView) view.findViewById(R.id.img_goods_logo);
        if (!TextUtils.isEmpty(imgGoods)) {
            ImageHelper.load(mContext, imgGoods, imgGoodsLogo);
        }
        imgGoodsLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUploadGoods) {
                    StaticMethod.showInfo(mContext, "此商品是上传商品，只可修改商品名");
                } else {
                    Intent intent = new Intent(mContext, Activity_pic_upload.class);
                    intent.putExtra("KEY_type", 4);
                    intent.putExtra("KEY_id", goodsId);
                    mContext.startActivityForResult(intent, 4);
                }

            }
        });
        return view;
    }

    /**
     * 商品描述
     */
    private EditText edtGoodsContent;

    private View initGoodsInfo(String goodsInfo) {
        View view = inflater.inflate(R.layout.layout_goods_info, null);
        TextView txtLeft = (TextView) view.findViewById(R.id.txt_left);
        txtLeft.setVisibility(View.GONE);
        TextView infoText = (TextView) view.findViewById(R.id.info_text);
        infoText.setText("商品描述");
        ImageView imgRight = (ImageView) view.findViewById(R.id.img_right);
        imgRight.setVisibility(View.GONE);
        edtGoodsContent = (EditText) view.findViewById(R.id.edt_goods_content);
        if (!TextUtils.isEmpty(goodsInfo)) {
            edtGoodsContent.setText(goodsInfo);
        }
        // TYPE_NULL stops keyboard input for uploaded products. isUploadGoods has already been set
        // because refreshView parses it before building this section.
        if (isUploadGoods) {
            edtGoodsContent.setInputType(InputType.TYPE_NULL);
            edtGoodsContent.setMinLines(6);
        }
        return view;
    }

    /**
     * 商品服务
     */
    private EditText edtGoodsServerContent;

    /**
     * Reuses the description layout. Each inflation creates its own edt_goods_content, so the two
     * fields do not clash.
     */
    private View initGoodsServerInfo(String serverInfo) {
        View view = inflater.inflate(R.layout.layout_goods_info, null);
        TextView txtLeft = (TextView) view.findViewById(R.id.txt_left);
        txtLeft.setVisibility(View.GONE);
        TextView infoText = (TextView) view.findViewById(R.id.info_text);
        infoText.setText("商品服务");
        ImageView imgRight = (ImageView) view.findViewById(R.id.img_right);
        imgRight.setVisibility(View.GONE);
        edtGoodsServerContent = (EditText) view.findViewById(R.id.edt_goods_content);
        edtGoodsServerContent.setHint("请输入商品服务");
        if (!TextUtils.isEmpty(serverInfo)) {
            edtGoodsServerContent.setText(serverInfo);
        }
        if (isUploadGoods) {
            edtGoodsServerContent.setInputType(InputType.TYPE_NULL);
            edtGoodsServerContent.setMinLines(6);
        }
        return view;
    }

    /**
     * 商品描述图片
     */
    Adapter_Img_Del adapterImgDetail;
    private ArrayList<String> addGoodsPicsDetail = new ArrayList<>();

    /**
     * Works like initGoodsPics, including the reversed order, but uses type and request code 6,
     * which are handled by case 6 of onActivityResult.
     */
    private View initGoodsDetailPics(JSONArray jsonArray) {
        List<String> imgDatas = new ArrayList<>();
        imgDatas.add("add");
        if (jsonArray != null && goodsId != 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    imgDatas.add(0, jsonArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        View view = inflater.inflate(R.layout.item_title_list, null);
        TextView txtLeft = (TextView) view.findViewById(R.id.txt_left);
        txtLeft.setVisibility(View.GONE);
        TextView infoText = (TextView) view.findViewById(R.id.info_text);
        infoText.setText("商品描述图片");
        ImageView imgRight = (ImageView) view.findViewById(R.id.img_right);
        imgRight.setVisibility(View.GONE);
        RecyclerView recyclerViewInner = (RecyclerView) view.findViewById(R.id.recyclerview_inner);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewInner.setLayoutManager(linearLayoutManager);
        adapterImgDetail = new Adapter_Img_Del(mContext);
        adapterImgDetail.setDataList(imgDatas);
        adapterImgDetail.setOnPicListener(new Adapter_Img_Del.OnPicListener() {
            @Override
            public void onItemPicClick(int position, String url) {

            }

            @Override
            public void onItemPicDel(int position, String url) {
                if (isUploadGoods) {
                    StaticMethod.showInfo(mContext, "此商品是上传商品，只可修改商品名");
                } else {
                    Intent intent = new Intent(mContext, Activity_pic_upload.class);
                    intent.putExtra("KEY_type", 6);
                    intent.putExtra("KEY_id", goodsId);
                    mContext.startActivityForResult(intent, 6);
                }
            }

            @Override
            public void onPicAdd() {
                if (isUploadGoods) {
                    StaticMethod.showInfo(mContext, "此商品是上传商品，只可修改商品名");
                } else {
                    Intent intent = new Intent(mContext, Activity_pic_upload.class);
                    intent.putExtra("KEY_type", 6);
                    intent.putExtra("KEY_id", goodsId);
                    mContext.startActivityForResult(intent, 6);
                }
            }
        });
        recyclerViewInner.setAdapter(adapterImgDetail);
        return view;

    }

    /**
     * 商品规格、库存、价格
     *
     * @param goodsProduct
     * @param specArry
     * @return
     */
    private List<View> initGoodsProducts(JSONArray goodsProduct, JSONArray specArry) {
        // Cleared so that a repeated refreshView does not stack old rows in front of new ones,
        // which getReferInfo would otherwise send as well.
        productView.clear();
        if (goodsProduct != null && goodsProduct.length() > 0) {
            // One row is inflated per entry of params.listProducts, filled with its spec text,
            // stock and price.
            GoodsParams params = new GoodsParams(goodsProduct, specArry);
            for (int i = 0; i < params.listProducts.size(); i++) {
                Bean_product product = params.listProducts.get(i);
                View view = inflater.inflate(R.layout.layout_product_add, null);
                EditText edtProductType = (EditText) view.findViewById(R.id.edt_goods_type);
                EditText edtProductCount = (EditText) view.findViewById(R.id.edt_goods_count);
                EditText edtProductPrice = (EditText) view.findViewById(R.id.edt_goods_prce);
                edtProductType.setText(product.getSpecStr());
                edtProductCount.setText(product.getStore_nums() + "");
                edtProductPrice.setText(product.getSell_price() + "");
                if (isUploadGoods) {
                    edtProductType.setInputType(InputType.TYPE_NULL);
                    edtProductCount.setInputType(InputType.TYPE_NULL);
                    edtProductPrice.setInputType(InputType.TYPE_NULL);
                }
                productView.add(view);
            }
        } else {
            // With no products at all, one blank row is shown so that at least one spec can be
            // entered.
            View view = inflater.inflate(R.layout.layout_product_add, null);

            productView.add(view);
        }

        return productView;
    }

    /**
     * 分类
     */
    private View initGoodsCateSelf(JSONArray jsonArray) {
        // Builds the shop's own category list. Its rows and pre-selection only appear after the
        // asynchronous initUiShopCate request returns.
        View view = inflater.inflate(R.layout.item_title_list, null);

        TextView txtLeft = (TextView) view.findViewById(R.id.txt_left);
        txtLeft.setVisibility(View.GONE);
        TextView infoText = (TextView) view.findViewById(R.id.info_text);
        infoText.setText("商品分类");
        ImageView imgRight = (ImageView) view.findViewById(R.id.img_right);
        imgRight.setVisibility(View.GONE);
        RecyclerView recyclerViewInner = (RecyclerView) view.findViewById(R.id.recyclerview_inner);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerViewInner.setLayoutManager(linearLayoutManager);
        lAdapter_list_cateself = new LAdapter_list_cate(mContext);
        // Checkboxes are only enabled when the product is not uploaded.
        if (!isUploadGoods) {
            lAdapter_list_cateself.setCheck(true);
        }
        recyclerViewInner.setAdapter(lAdapter_list_cateself);
        // This call comes after the adapter is assigned because the request callback writes into
        // lAdapter_list_cateself.
        initUiShopCate(jsonArray);
        return view;
    }

    private View initGoodsCate(JSONArray jsonArray) {
        // Joins the ids into a comma list for the database query. For example, [4, 9] gives "4,9,"
        // and then "4,9"; a single id gives "4," and then "4".
        String idStr = "";
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                idStr += jsonArray.getInt(i) + ",";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (idStr.length() > 1) {
            idStr = idStr.substring(0, idStr.length() - 1);
        }

        dbManagerCategory = DBManagerCategory.getInstance(mContext);

        List<Category> datas = new ArrayList<>();
        // With no ids, the database is not queried and the list starts empty.
        if (idStr.length() > 0) {
            datas = dbManagerCategory.getCategroys(idStr);
        }

        View view = inflater.inflate(R.layout.item_title_list, null);
        View layoutTitle = view.findViewById(R.id.layout_title);
        TextView txtLeft = (TextView) view.findViewById(R.id.txt_left);
        txtLeft.setVisibility(View.GONE);
        TextView infoText = (TextView) view.findViewById(R.id.info_text);
        infoText.setText("系统分类");
        ImageView imgRight = (ImageView) view.findViewById(R.id.img_right);
        imgRight.setVisibility(View.GONE);
        RecyclerView recyclerViewInner = (RecyclerView) view.findViewById(R.id.recyclerview_inner);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerViewInner.setLayoutManager(linearLayoutManager);
        lAdapter_list_cate = new LAdapter_list_cate(mContext);
        if (!isUploadGoods) {
            lAdapter_list_cate.setCheck(true);
        }
        // Tapping an item and tapping the title both open Activity_select_cate_one with request
        // code 5.
        lAdapter_list_cate.setOnCateItemClickListener(new LAdapter_list_cate.OnCateItemClickListener() {
            @Override
            public void onCateItem(int position) {
                Intent intent = new Intent(mContext, Activity_select_cate_one.class);
                mContext.startActivityForResult(intent, 5);
            }
        });
        lAdapter_list_cate.setDataList(datas);
        // Every category found is pre-selected, so an unchanged form sends the product's current
        // system categories back.
        for (Category category : datas) {
            lAdapter_list_cate.getSetSelect().add(category.getId());
        }
        recyclerViewInner.setAdapter(lAdapter_list_cate);
        layoutTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Activity_select_cate_one.class);
                mContext.startActivityForResult(intent, 5);
            }
        });
        return view;
    }

    /**
     * 分割line
     *
     * @param dividerHight
     * @return
     */

    private View createDivider(int dividerHight) {
        // A blank spacer view at full width. Its height is the given value passed through
        // StaticMethod.dip2px.
        View view = new View(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StaticMethod.dip2px
                (mContext, dividerHight));
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Fetches the shop's self categories (self=1). The result arrives later, and until then
     * getReferInfo would send no self categories.
     */
    private void initUiShopCate(JSONArray jsonArray) {
        RequestUrl requestUrl = new RequestUrl("Shop/category");
        requestUrl.addParam("uid", MyApplication.getUid());
        requestUrl.addParam("self", 1);

        DataFromServer dataFromServer = new DataFromServer();
        dataFromServer.request(requestUrl, new DataServer.RequestResultListener<ListBean<Category>>() {
            @Override
            public void successful(ListBean<Category> bean) {
                List<Category> dataList = bean.getDataList();
                //根据id查找信息，选中分类
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        int idVal = jsonArray.getInt(i);
                        for (int j = 0; j < dataList.size(); j++) {
                            if (idVal == dataList.get(j).getId()) {
                                lAdapter_list_cateself.getSetSelect().add(idVal);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The selection is filled before the data list is set, so the rows are shown
                // already checked.
                lAdapter_list_cateself.setDataList(dataList);
            }

            @Override
            public void fauil(int code, String error) {
                super.fauil(code, error);
            }
        });
    }

    /**
     * The host activity must forward its results here. Request codes 3, 4 and 6 also require a
     * matching result code, while 5 only needs data to be non-null.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3:
                if (data != null && resultCode == 3) {
                    addGoodsPics.clear();
                    ArrayList<String> picPaths = data.getStringArrayListExtra("data");
                    // The copy is taken before "add" is appended, so addGoodsPics holds only real
                    // paths and the placeholder goes to the adapter alone.
                    addGoodsPics.addAll(picPaths);
                    picPaths.add("add");
                    adapterImgDel.setDataList(picPaths);
                }
                break;
            case 4:
                if (data != null && resultCode == 4) {
                    // Replaces the whole cover list, and only its first entry is shown and later
                    // sent.
                    addGoodsPicCover = data.getStringArrayListExtra("data");
                    ImageHelper.load(mContext, addGoodsPicCover.get(0), imgGoodsLogo);
                }
                break;
            case 5:
                if (data != null) {
                    String selectIds = data.getStringExtra("ids");
                    if (!TextUtils.isEmpty(selectIds)) {
                        // The new selection replaces the old one, as the list shown does.
                        List<Category> datas = dbManagerCategory.getCategroys(selectIds);
                        // The ids arrive as a comma-separated string, which is looked up in the
                        // same local category database as initGoodsCate uses.
                        lAdapter_list_cate.getSetSelect().clear();
                        for (Category category : datas) {
                            lAdapter_list_cate.getSetSelect().add(category.getId());
                        }
                        lAdapter_list_cate.setDataList(datas);
                    }
                }
                break;
            case 6:
                // Same flow as case 3, for the description images and their adapter.
                if (data != null && resultCode == 6) {
                    addGoodsPicsDetail.clear();
                    ArrayList<String> picPaths = data.getStringArrayListExtra("data");
                    addGoodsPicsDetail.addAll(picPaths);
                    picPaths.add("add");
                    adapterImgDetail.setDataList(picPaths);
                }
                break;
        }
    }
}
