/*
 * Receives cart total broadcasts and hands the item count and amount, each zero when absent, to
 * shoppingCartListener.
 */
package com.melvonix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CartReceiver  extends BroadcastReceiver {
	
	public static final String DATA_allcount = "DATA_allcount";
	public static final String DATA_allmoney = "DATA_allmoney";
	public static final String ACTION_ShoppingCartReceiver = "com.melvonix.CartReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ACTION_ShoppingCartReceiver)) {
			int allCount = intent.getIntExtra(DATA_allcount, 0);
			double allMoney = intent.getDoubleExtra(DATA_allmoney, 0);
			shoppingCartListener(allCount,allMoney);
		}       
	}
	/**
	 * Empty here, so the totals only have an effect when this method is overridden.
	 */
	public void shoppingCartListener(int allCount,double allMoney) {

	}
}
