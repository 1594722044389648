/*
 * Connects a SalesAdapter.ViewHolder to its item layout: the constructor finds the four views by
 * id and assigns them to the holder's fields, and unbind clears them again.
 */
package com.cn.altetix.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.altetix.R;
import com.cn.altetix.widget.RatioImageView;

public class SalesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SalesAdapter.ViewHolder target;

  @UiThread
  public SalesAdapter$ViewHolder_ViewBinding(SalesAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the view is missing or of another type.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", RatioImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameView'", TextView.class);
    target.mPriceView = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'mPriceView'", TextView.class);
    target.mMarketPriceView = Utils.findRequiredViewAsType(source, R.id.market_price_tv, "field 'mMarketPriceView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SalesAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mNameView = null;
    target.mPriceView = null;
    target.mMarketPriceView = null;
  }
}
