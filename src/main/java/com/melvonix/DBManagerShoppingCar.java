/*
 * Stores the shopping cart in a local SQLite table and keeps running totals for it. Every read and
 * update filters rows by the user id taken from MyApplication at call time, so each user sees only
 * their own rows. Updates, single deletes, queryAll and queryAllGroup end in refreshAllMoney,
 * which sums the checked rows and broadcasts count and amount with the CartReceiver action.
 * getInstance holds one shared object built from the first context passed.
 */
package com.melvonix;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.MyApplication;
import com.cn.altetix.bean.Bean_product;
import com.cn.altetix.ui.shop.Bean_GroupCart;
import com.utils.StaticMethod;

import java.util.ArrayList;
import java.util.List;

public class DBManagerShoppingCar {
	private DBhelper dBhelper;

	private SQLiteDatabase db;
	private Context mContext;

	public static final String TB_name = "goodscart";// 表名

	/**
	 * 用户ID ，商品ID，商品主键ID，商店ID，商店名，品牌ID，品牌名，商品名字，商品图片，商品价格，商品参数，是否购买，购买数量
	 */
	public static final String TB_field_user_id = "uid";
	public static final String TB_field_goodsId = "goodsid";

	public static final String TB_field_record_id = "goods_record_id";
	public static final String TB_field_goodsStoreId = "goodsStoreid";
	public static final String TB_field_goodsStore = "goodsStore";
	public static final String TB_field_goodsBrandId = "brand_id";
	public static final String TB_field_goodsBrandName = "brand_name";
	public static final String TB_field_goodsName = "goodsName";
	public static final String TB_field_goodsImg = "goodsImg";
	public static final String TB_field_goodsPrice = "goodsPrice";
	public static final String TB_field_goodsparams = "goodsparams";

	public static final String TB_field_goodsIsCheck = "goodsIsCheck";
	public static final String TB_field_goodsCount = "goodsCount";

	/**
	 * goodsid alone is the primary key, so there is one row per goods id across all users. Prices
	 * sit in a TEXT column and are read back as floats.
	 */
	public static final String createTable = "CREATE TABLE " + TB_name + "("
			+ TB_field_goodsId + " INTEGER PRIMARY KEY , "
			+ TB_field_user_id + " INTEGER, "
			+ TB_field_record_id + " INTEGER, "
			+ TB_field_goodsStoreId + " INTEGER, "
			+ TB_field_goodsStore + " TEXT, "
			+ TB_field_goodsBrandId + " INTEGER, "
			+ TB_field_goodsBrandName + " TEXT, "
			+ TB_field_goodsName + " TEXT, "
			+ TB_field_goodsImg + " TEXT, "
			+ TB_field_goodsPrice + " TEXT, "
			+ TB_field_goodsparams + " TEXT, "
			+ TB_field_goodsIsCheck + " INTEGER, "
			+ TB_field_goodsCount + " INTEGER);";

	public static DBManagerShoppingCar instance;

	/**
	 * The first caller's context is kept; contexts passed later are ignored, and broadcasts go
	 * through the kept one.
	 */
	public static DBManagerShoppingCar getInstance(Context context) {
		if (instance == null) {
			instance = new DBManagerShoppingCar(context);
		}
		return instance;
	}

	public DBManagerShoppingCar(Context ctx) {
		this.mContext = ctx;
		init(ctx);
	}

	private void init(Context ctx) {
		this.mContext = ctx;
		dBhelper = DBhelper.newInstance(ctx);
		db = dBhelper.getWritableDatabase();
	}

	/**
	 * 用户ID ，商品ID，商品主键ID，商店ID，商店名，品牌ID，品牌名，商品名字，商品图片，商品价格，商品参数，是否购买，购买数量
	 */
	public void addGoods(Bean_product product, boolean isRefresh) {
		// A null product is ignored, with no refresh.
		if (product != null) {
			int uid = MyApplication.getUid();
			ContentValues cv = new ContentValues();
			cv.put(TB_field_user_id ,uid);
			cv.put(TB_field_goodsId, product.getId());
			cv.put(TB_field_record_id, product.getGoods_id());
			// The product's uid fills the store id column; parserCur maps it back the same way.
			cv.put(TB_field_goodsStoreId, product.getUid());
			cv.put(TB_field_goodsBrandId, product.getBrand_id());
			cv.put(TB_field_goodsBrandName, product.getBrand_name());
			cv.put(TB_field_goodsName, product.getName());
			cv.put(TB_field_goodsImg, product.getImg());
			cv.put(TB_field_goodsPrice, product.getSell_price());
			cv.put(TB_field_goodsparams, product.getSpecStr());
			// New rows start checked, so they count toward the totals at once.
			cv.put(TB_field_goodsIsCheck, 1);
			cv.put(TB_field_goodsCount, product.getCount());

			// On a goods id already stored, insert returns -1 rather than throwing, so the
			// existing row and its count stay unchanged.
			db.insert(TB_name, TB_field_goodsName, cv);
			// Passing false lets a caller add several products and refresh once.
			if (isRefresh)refreshAllMoney();
		}
	}

	public void updateGoodsCount(int idGoods, int count) {
		ContentValues cv = new ContentValues();
		cv.put(TB_field_goodsCount, count);
		int uid = MyApplication.getUid();
		// Both user id and goods id must match for a row to change; an unknown id changes nothing
		// but still refreshes.
		String where = TB_field_user_id + " =  " + uid +" and " + TB_field_goodsId + " = ? ";
		db.update(TB_name, cv, where, new String[] { idGoods + "" });
		refreshAllMoney();
	}

	public void updateGoodsCheck(int idGoods, boolean isCheck) {
		ContentValues cv = new ContentValues();
		cv.put(TB_field_goodsIsCheck, isCheck?1:0);
		int uid = MyApplication.getUid();
		String where = TB_field_user_id + " =  " + uid +" and " + TB_field_goodsId + " = ? ";
		db.update(TB_name, cv, where, new String[] { idGoods + "" });
		refreshAllMoney();
	}

	public void updateAllGoodsCheck(boolean isCheck) {
		ContentValues cv = new ContentValues();
		cv.put(TB_field_goodsIsCheck, isCheck?1:0);
		int uid = MyApplication.getUid();
		String where = TB_field_user_id + " =  " + uid ;
		db.update(TB_name, cv, where, null);
		refreshAllMoney();
	}

	public void updateStoreGoodsCheck(int idStore,boolean isCheck){
		ContentValues cv = new ContentValues();
		cv.put(TB_field_goodsIsCheck, isCheck?1:0);
		int uid = MyApplication.getUid();
		String where = TB_field_user_id + " =  " + uid +" and " + TB_field_goodsStoreId + " = "+ idStore  ;
		db.update(TB_name, cv, where, null);
		refreshAllMoney();
	}

	public int allCountGoods;
	/**
	 * Totals from the last refreshAllMoney call; delAll does not update them.
	 */
	public double allGoodsMoney;

	public void refreshAllMoney(){
		int uid = MyApplication.getUid();
		String where = TB_field_user_id + " =  " + uid +" and " + TB_field_goodsIsCheck + " = 1";
		Cursor cursor = db.query(TB_name, null, where, null, null, null,null);
		allGoodsMoney = 0;
		allCountGoods = 0;
		if (cursor.moveToFirst()){
			do {
				int countItem = cursor.getInt(cursor.getColumnIndex(TB_field_goodsCount));
				float priceItem = cursor.getFloat(cursor.getColumnIndex(TB_field_goodsPrice));

				// The product is formed in float, then widened. Example: checked rows of 2 at 9.5
				// and 1 at 3 give count 3 and amount 22.0; no checked rows give 0 and 0, still
				// broadcast.
				double pmoney = countItem * priceItem;
				allGoodsMoney += pmoney;
				allCountGoods += countItem;
			}while (cursor.moveToNext());
		}
		cursor.close();
		allGoodsMoney = StaticMethod.formatDouble(allGoodsMoney);
		sendBroadcastShopping();
	}

	public Bean_product queryId(int id) {
		int uid = MyApplication.getUid();
		String where = TB_field_user_id + " =  " + uid +" and " + TB_field_goodsId + " = ? ";
		Cursor cursor = db.query(TB_name, null,where, new String[] { id + "" },null, null,null);
		// Returns null when the current user has no row with that id.
		Bean_product item_goods = cursor.moveToFirst() ? parserCur(cursor) : null;
		cursor.close();
		return item_goods;
	}

	public List<Bean_product> queryAll() {
		int uid = MyApplication.getUid();
		String where = TB_field_user_id + " =  " + uid ;
		Cursor cursor = db.query(TB_name, null, where, null, null, null,null);
		List<Bean_product> listData = new ArrayList<Bean_product>();
		if (cursor.moveToFirst())
			do {
				listData.add(parserCur(cursor));
			} while (cursor.moveToNext());
		cursor.close();
		// Also recomputes and broadcasts the totals, so a plain read notifies receivers.
		refreshAllMoney();
		return listData;
	}
	/**
	 * hasNoCheck true includes unchecked rows; false limits both stores and their goods to checked
	 * rows, so a store with nothing checked is left out. Example: store 7 with goods 1 checked and
	 * 2 unchecked yields one group holding only goods 1 when false, both when true.
	 */
	public List<Bean_GroupCart> queryAllGroup(boolean hasNoCheck) {
		int uid = MyApplication.getUid();
		String where = TB_field_user_id + " =  " + uid ;
		if (!hasNoCheck)  where += " and " + TB_field_goodsIsCheck + " = 1";
		// Grouping by store id returns one row per store; SQLite fills the other columns from one
		// of that store's rows, which serves only as the group's header item.
		Cursor cursor = db.query(TB_name, null, where, null, TB_field_goodsStoreId, null,null);
		List<Bean_GroupCart> listData = new ArrayList<Bean_GroupCart>();
		if (cursor.moveToFirst())
			do {
				Bean_GroupCart groupCart = new Bean_GroupCart();
				// Groups always start unchecked, whatever their goods' check state.
				groupCart.setCheck(false);
				groupCart.setGroupItem(parserCur(cursor));
				int muid = groupCart.getGroupItem().getUid();
				List<Bean_product> listDataChild = new ArrayList<Bean_product>();
				// The group row's uid holds the store id, set by parserCur from the store column.
				String whereChild = TB_field_user_id + " =  " + uid + " and " + TB_field_goodsStoreId + " = "+ muid  ;
				if (!hasNoCheck)  whereChild += " and " + TB_field_goodsIsCheck + " = 1";
				Cursor cursorChild = db.query(TB_name, null, whereChild, null, null, null, null);
				if (cursorChild.moveToFirst()){
					do {
						listDataChild.add(parserCur(cursorChild));
					} while (cursorChild.moveToNext());
				}
				cursorChild.close();
				groupCart.setListData(listDataChild);
				listData.add(groupCart);
			} while (cursor.moveToNext());
		cursor.close();
		refreshAllMoney();
		return listData;
	}

	private Bean_product parserCur(Cursor cursor) {
		Bean_product bean_goods = new Bean_product();
		bean_goods.setName(cursor.getString(cursor.getColumnIndex(TB_field_goodsName)));
		bean_goods.setId(cursor.getInt(cursor.getColumnIndex(TB_field_goodsId)));
		bean_goods.setGoods_id(cursor.getInt(cursor.getColumnIndex(TB_field_record_id)));
		bean_goods.setImg(cursor.getString(cursor.getColumnIndex(TB_field_goodsImg)));
		bean_goods.setSell_price(cursor.getFloat(cursor.getColumnIndex(TB_field_goodsPrice)));
		bean_goods.setUid(cursor.getInt(cursor.getColumnIndex(TB_field_goodsStoreId)));
		bean_goods.setBrand_id(cursor.getInt(cursor.getColumnIndex(TB_field_goodsBrandId)));
		bean_goods.setBrand_name(cursor.getString(cursor.getColumnIndex(TB_field_goodsBrandName)));
		bean_goods.setSpecStr(cursor.getString(cursor.getColumnIndex(TB_field_goodsparams)));
		bean_goods.setCount(cursor.getInt(cursor.getColumnIndex(TB_field_goodsCount)));
		// Only a stored value of 1 reads as checked.
		bean_goods.setCheck(cursor.getInt(cursor.getColumnIndex(TB_field_goodsIsCheck))==1);
		return bean_goods;
	}

	public int delId(int id) {
		int uid = MyApplication.getUid();
		String where = TB_field_user_id +" =  "+ uid  + " and "+TB_field_goodsId + " = ? ";
		int del = db.delete(TB_name, where, new String[] { id + "" });
		refreshAllMoney();
		return del;
	}

	public int delAll() {
		// Removes every user's rows and neither refreshes nor broadcasts; returns the number
		// deleted.
		int del = db.delete(TB_name, null, null);// clear
		return del;
	}

	private void sendBroadcastShopping() {
		Intent intent = new Intent();
		// The action and extra keys match what CartReceiver reads.
		intent.setAction(CartReceiver.ACTION_ShoppingCartReceiver);
		intent.putExtra(CartReceiver.DATA_allcount, allCountGoods);
		intent.putExtra(CartReceiver.DATA_allmoney,allGoodsMoney );
		mContext.sendBroadcast(intent);
	}
}
