/*
 * Wires a MineFragment to its inflated layout. The constructor looks up views by resource id under
 * the given root and stores fifteen of them in the fragment's fields. It also attaches a debounced
 * click listener to twenty-two views, each forwarding to one no-argument fragment method. Every
 * view that carries a listener is also kept in this object's own fields, because twelve of them
 * (message_iv through layout_setting) are never stored on the fragment and unbind still has to
 * reach them. unbind may run once; after it, the fragment's fields are null and no bound view
 * calls back into it.
 */
package com.cn.altetix.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.pelvonex.common.widget.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets this to null, and a second unbind detects that null.
   */
  private MineFragment target;

  /**
   * Each view field from here on holds a clicked view so that unbind can detach its listener. None
   * of them is read anywhere else.
   */
  private View viewPortraitIv;
  private View viewWaitPayTv;
  private View viewTxtOrderWaitpay;
  private View viewAfterSalesTv;
  private View viewOrderReceiving;
  private View viewMyOrderTv;
  private View viewLayoutOrderMerchant;
  private View viewLayoutJoin;
  private View viewLayoutGoodsMerchant;
  private View viewLayoutInfoMerchant;
  private View viewMessageIv;
  private View viewLlPersonal;
  private View viewLayoutOrder;
  private View viewLlAlterPwd;
  private View viewLayoutUser;
  private View viewLlAddress;
  private View viewLayoutPromoCode;
  private View viewLlService;
  private View viewLlMyCollect;
  private View viewLayoutHelp;
  private View viewLayoutIdea;
  private View viewLayoutSetting;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // view is reused for each id that needs both a field and a listener, or a listener only.
    View view;
    // The description string appears only in the exception thrown when the id is missing or the
    // view has the wrong class.
    view = Utils.findRequiredView(source, R.id.portrait_iv, "field 'imgPortrait' and method 'setOnHead'");
    target.imgPortrait = Utils.castView(view, R.id.portrait_iv, "field 'imgPortrait'", CircleImageView.class);
    viewPortraitIv = view;
    // ButterKnife's debouncing listener ignores further clicks until its re-enable post runs on
    // the main thread. That flag is shared by all such listeners, so a quick second tap on this or
    // any other bound view is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnHead();
      }
    });
    // tv_nick gets a field but no listener, so this class keeps no reference of its own for it.
    target.txt_nick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'txt_nick'", TextView.class);
    // Handlers are paired by id, not by field name. waitPay_tv (txtOrder_0) calls toAllOrder, and
    // the next four ids map txtOrder_1 to txtOrder_4 onto toOrderWait, toOrderWaitShipments,
    // toOrderRev and toOrderTakeover in that order.
    view = Utils.findRequiredView(source, R.id.waitPay_tv, "field 'txtOrder_0' and method 'toAllOrder'");
    target.txtOrder_0 = Utils.castView(view, R.id.waitPay_tv, "field 'txtOrder_0'", TextView.class);
    viewWaitPayTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAllOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_order_waitpay, "field 'txtOrder_1' and method 'toOrderWait'");
    target.txtOrder_1 = Utils.castView(view, R.id.txt_order_waitpay, "field 'txtOrder_1'", TextView.class);
    viewTxtOrderWaitpay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOrderWait();
      }
    });
    view = Utils.findRequiredView(source, R.id.after_sales_tv, "field 'txtOrder_2' and method 'toOrderWaitShipments'");
    target.txtOrder_2 = Utils.castView(view, R.id.after_sales_tv, "field 'txtOrder_2'", TextView.class);
    viewAfterSalesTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOrderWaitShipments();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_receiving, "field 'txtOrder_3' and method 'toOrderRev'");
    target.txtOrder_3 = Utils.castView(view, R.id.order_receiving, "field 'txtOrder_3'", TextView.class);
    viewOrderReceiving = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOrderRev();
      }
    });
    view = Utils.findRequiredView(source, R.id.myOrder_tv, "field 'txtOrder_4' and method 'toOrderTakeover'");
    target.txtOrder_4 = Utils.castView(view, R.id.myOrder_tv, "field 'txtOrder_4'", TextView.class);
    viewMyOrderTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOrderTakeover();
      }
    });
    // The three merchant rows and layout_join are cast to LinearLayout. If their layout tag
    // changes to another class, castView throws at bind time.
    view = Utils.findRequiredView(source, R.id.layout_order_merchant, "field 'layoutOrderMerchant' and method 'toOrderMerchant'");
    target.layoutOrderMerchant = Utils.castView(view, R.id.layout_order_merchant, "field 'layoutOrderMerchant'", LinearLayout.class);
    viewLayoutOrderMerchant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOrderMerchant();
      }
    });
    // viewOrderMer, viewJoin, viewGoodsMer and viewInfoMer are bound as plain Views, with no cast
    // and no listener.
    target.viewOrderMer = Utils.findRequiredView(source, R.id.view_order_mer, "field 'viewOrderMer'");
    view = Utils.findRequiredView(source, R.id.layout_join, "field 'layoutJoin' and method 'myJoin'");
    target.layoutJoin = Utils.castView(view, R.id.layout_join, "field 'layoutJoin'", LinearLayout.class);
    viewLayoutJoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myJoin();
      }
    });
    target.viewJoin = Utils.findRequiredView(source, R.id.view_join, "field 'viewJoin'");
    view = Utils.findRequiredView(source, R.id.layout_goods_merchant, "field 'layoutGoodsMerchant' and method 'toMerchantGoods'");
    target.layoutGoodsMerchant = Utils.castView(view, R.id.layout_goods_merchant, "field 'layoutGoodsMerchant'", LinearLayout.class);
    viewLayoutGoodsMerchant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMerchantGoods();
      }
    });
    target.viewGoodsMer = Utils.findRequiredView(source, R.id.view_goods_mer, "field 'viewGoodsMer'");
    view = Utils.findRequiredView(source, R.id.layout_info_merchant, "field 'layoutInfoMerchant' and method 'toMerchantInfo'");
    target.layoutInfoMerchant = Utils.castView(view, R.id.layout_info_merchant, "field 'layoutInfoMerchant'", LinearLayout.class);
    viewLayoutInfoMerchant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMerchantInfo();
      }
    });
    target.viewInfoMer = Utils.findRequiredView(source, R.id.view_info_mer, "field 'viewInfoMer'");
    // From here on each id is bound only for its click method. The fragment keeps no field for
    // these views, so the reference saved here is the only one unbind can use.
    view = Utils.findRequiredView(source, R.id.message_iv, "method 'toInfoEdit'");
    viewMessageIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInfoEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personal, "method 'showPersonal'");
    viewLlPersonal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPersonal();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_order, "method 'toOrderMy'");
    viewLayoutOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOrderMy();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_alter_pwd, "method 'showAlterPwd'");
    viewLlAlterPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAlterPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_user, "method 'toUser'");
    viewLayoutUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_address, "method 'showAddress'");
    viewLlAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_promo_code, "method 'toPromoCode'");
    viewLayoutPromoCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPromoCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_service, "method 'toTeam'");
    viewLlService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTeam();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_collect, "method 'showMyCollect'");
    viewLlMyCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMyCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_help, "method 'myHelp'");
    viewLayoutHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_idea, "method 'toIdea'");
    viewLayoutIdea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toIdea();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setting, "method 'toSetting'");
    viewLayoutSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before nulling the field. The rest of the method can still clear
    // the fragment, while any later call hits the null check.
    MineFragment target = this.target;
    // A second call stops here with an exception. Without this check, the listener removals below
    // would dereference fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set on the fragment, so the fragment no longer points at
    // views of the old layout.
    target.imgPortrait = null;
    target.txt_nick = null;
    target.txtOrder_0 = null;
    target.txtOrder_1 = null;
    target.txtOrder_2 = null;
    target.txtOrder_3 = null;
    target.txtOrder_4 = null;
    target.layoutOrderMerchant = null;
    target.viewOrderMer = null;
    target.layoutJoin = null;
    target.viewJoin = null;
    target.layoutGoodsMerchant = null;
    target.viewGoodsMer = null;
    target.layoutInfoMerchant = null;
    target.viewInfoMer = null;

    // Each listener is removed before its reference is dropped. The anonymous listeners capture
    // target, so leaving them on the views would keep the fragment reachable from the view tree.
    viewPortraitIv.setOnClickListener(null);
    viewPortraitIv = null;
    viewWaitPayTv.setOnClickListener(null);
    viewWaitPayTv = null;
    viewTxtOrderWaitpay.setOnClickListener(null);
    viewTxtOrderWaitpay = null;
    viewAfterSalesTv.setOnClickListener(null);
    viewAfterSalesTv = null;
    viewOrderReceiving.setOnClickListener(null);
    viewOrderReceiving = null;
    viewMyOrderTv.setOnClickListener(null);
    viewMyOrderTv = null;
    viewLayoutOrderMerchant.setOnClickListener(null);
    viewLayoutOrderMerchant = null;
    viewLayoutJoin.setOnClickListener(null);
    viewLayoutJoin = null;
    viewLayoutGoodsMerchant.setOnClickListener(null);
    viewLayoutGoodsMerchant = null;
    viewLayoutInfoMerchant.setOnClickListener(null);
    viewLayoutInfoMerchant = null;
    viewMessageIv.setOnClickListener(null);
    viewMessageIv = null;
    viewLlPersonal.setOnClickListener(null);
    viewLlPersonal = null;
    viewLayoutOrder.setOnClickListener(null);
    viewLayoutOrder = null;
    viewLlAlterPwd.setOnClickListener(null);
    viewLlAlterPwd = null;
    viewLayoutUser.setOnClickListener(null);
    viewLayoutUser = null;
    viewLlAddress.setOnClickListener(null);
    viewLlAddress = null;
    viewLayoutPromoCode.setOnClickListener(null);
    viewLayoutPromoCode = null;
    viewLlService.setOnClickListener(null);
    viewLlService = null;
    viewLlMyCollect.setOnClickListener(null);
    viewLlMyCollect = null;
    viewLayoutHelp.setOnClickListener(null);
    viewLayoutHelp = null;
    viewLayoutIdea.setOnClickListener(null);
    viewLayoutIdea = null;
    viewLayoutSetting.setOnClickListener(null);
    viewLayoutSetting = null;
  }
}
