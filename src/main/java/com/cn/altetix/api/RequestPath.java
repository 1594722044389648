/*
 * Holds the relative endpoint paths that callers wrap in RequestUrl to build server requests. They
 * cover public account actions, home content, member data, orders, payment and shop goods.
 */
package com.cn.altetix.api;

public class RequestPath {

    /**
     * PATH_ and ACTION_ prefixes both name plain endpoint strings. The prefix makes no difference
     * downstream, because RequestUrl stores whatever path it is given unchanged.
     */
    public static final  String PATH_Public_login="Public/login";
    public static final  String PATH_Public_regist="Public/regist";
   public static final  String PATH_Public_reset_passwd = "Public/reset_passwd";
    public static final  String ACTION_user_search = "Public/user_search";

    /**
     * Home-page content endpoints for advert pictures and news.
     */
    public static final  String PATH_AD = "Index/adpic";
    public static final  String PATH_News = "Index/News";

    public static final  String PATH_Member_info = "Member/index";
    //collect
    public static final  String PATH_favorite = "Member/favorite";

    //version
    public static final  String ACTION_version = "public/app_update";
    //站点信息
    public static final  String ACTION_siteinfo = "index/siteinfo";

    //发送验证码
    public static final  String ACTION_send_sms = "Public/send_sms";

    //订单
    public static final  String ACTION_order = "Member/order";
    //订单统计
    public static final  String ACTION_order_statistics = "Member/order_statistics";
    //订单详情
    public static final  String ACTION_order_info = "Shop/order_info";
    //订单状态更改
    public static final  String ACTION_order_update = "order/update";
    //提交、保存订单
    public static final  String ACTION_order_edit = "order/edit";
    //创建订单
    public static final  String ACTION_order_add="order/add";

    /**
     * Member bank card endpoint.
     */
    public static final  String ACTION_bank_card = "Member/bank_card";
    //提现
    public static final  String ACTION_withdraw="Member/withdraw";
    //支付
    public static final  String ACTION_pay="payment/pay";

    //商品分页
    public static final  String PATH_goods_list = "Shop/goods_list";
    //商品详情
    public static final  String PATH_goods_detail = "Shop/goods_details";
    //商品分类
    public static final  String PATH_category = "Shop/category";
    //关注
    public static final  String PATH_shop_follow = "Member/follow";

    /**
     * ACTION_goods_reviews and PATH_list_goods_reviews hold the same path, so requests built from
     * either constant reach the same endpoint. Any difference between posting and listing reviews
     * has to come from the parameters or the method set on the RequestUrl.
     */
    public static final  String ACTION_goods_reviews = "Shop/goods_reviews";
    public static final  String PATH_list_goods_reviews = "Shop/goods_reviews";
    //发布商品
    public static final  String PATH_goods_edit = "Shop/goods_edit";
    //更新店铺资料
    public static final  String PATH_shop_update = "Shop/shop_update";
    //获取用户、店铺信息
    public static final  String PATH_shop_info = "Member/get_shop_info";

    /**
     * Member feedback, address and profile-update endpoints. The feedback path starts with
     * lowercase member while the others use Member; each string is kept exactly as written.
     */
    public static final String ACTION_feedback = "member/feedback";
    public static final String ACTION_address ="Member/address";
    public static final String ACTION_Member_update ="Member/update";
}
