/*
 * Shows and edits a shop's profile. Pulling the refresh layout calls refreshUserInfo, which loads
 * the shop record, fills the banner and text fields and keeps the shop id. A pull also starts when
 * the screen opens, after a save and when the upload screen returns. The save menu item calls
 * referUserInfo, which posts the edited fields with that id; on success it pulls again so the
 * screen shows what the server stored. A tap on the location icon fills the address and keeps the
 * coordinates, which the next save sends.
 */
package com.cn.altetix.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.baidu.BaiduLocation;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.ui.login.LoginActivity;
import com.github.why168.LoopViewPagerLayout;
import com.github.why168.listener.OnBannerItemClickListener;
import com.github.why168.modle.BannerInfo;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;
import com.oss.upload.Activity_pic_upload;
import com.ui.PullScrollView;
import com.pelvonex.common.utils.IntentUtil;
import com.pelvonex.common.utils.L;
import com.pelvonex.common.widget.CenterTitleToolbar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_shopinfo extends BaseActivity {

	@BindView(R.id.toolbar)
	CenterTitleToolbar toolbar;
	@BindView(R.id.mLoopViewPagerLayout)
	LoopViewPagerLayout mLoopViewPagerLayout;
	@BindView(R.id.refresh_layout)
	PullScrollView refreshLayout;
	@BindView(R.id.edt_shop_name)
	EditText edtShopName;
	@BindView(R.id.edt_shop_auth)
	TextView edtShopAuth;
	@BindView(R.id.edt_shop_addr)
	EditText edtShopAddr;
	@BindView(R.id.edt_shop_call)
	EditText edtShopCall;
	@BindView(R.id.edt_shop_info)
	EditText edtShopInfo;
	/**
	 * Shop id from the last successful load; referUserInfo sends it as id, so a save made before
	 * any load sends 0.
	 */
	private int shopId;
	LoopViewPager loopViewPager;
	@BindView(R.id.txt_add_img)
	TextView txtAddImg;
	/**
	 * Coordinates from the latest location fix; 0 means no fix yet, and referUserInfo then leaves
	 * them out of the request.
	 */
	private double lat;
	private double lon;

	public Activity_shopinfo() {
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_shopinfo;
	}

	@Override
	protected void initAllMembersView(Bundle savedInstanceState) {
		initBar(toolbar, "商家资料", 0);
		initUi();
	}

	@Override
	public int setMenu() {
		return R.menu.menu_save;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_save) {
			// The menu item only starts the save; the super call still runs for every item.
			referUserInfo();
		}
		return super.onOptionsItemSelected(item);
	}

	private void initUi() {
		// The banner click listener is a field initializer, so it already exists when this runs.
		loopViewPager = new LoopViewPager(this, mLoopViewPagerLayout, onBannerItemClickListener);
		refreshLayout.setHeaderViewColor(R.color.colorAccent,
				R.color.color_txt, android.R.color.white);
		refreshLayout.setRefreshProgressStyle(23);
		refreshLayout.setRefreshListener(new PullScrollView.RefreshListener() {
			@Override
			public void onRefresh() {
				refreshUserInfo();
			}
		});
		// Starting a pull here sends the first load through the same listener as a manual pull, so
		// successful or fauil ends the spinner.
		refreshLayout.refreshWithPull();
	}

	@Override
	protected void onActivityResult(int requestCode,
									int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 5 is both the request code the banner click uses and the result code expected back; only
		// that pair reloads, for example after a picture upload.
		if (requestCode == 5 && resultCode == 5) {
			refreshLayout.refreshWithPull();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	private void refreshUserInfo() {
		// The current user id goes as both uid and mid, so this loads the logged-in user's own
		// shop.
		RequestUrl api = new RequestUrl("Member/get_shop_info");
		api.addParam("uid", MyApplication.getUid());
		api.addParam("mid", MyApplication.getUid());
		api.addParam("shops", 1);
		new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
			@Override
			public void successful(Bean<String> bean) {
				L.d("", "" + bean.getData());
				JSONObject jsonObject = null;
				// Each field is parsed in its own try so one missing key does not stop the rest.
				// If the data is not valid JSON, nothing is shown and the refresh ends.
				try {
					jsonObject = new JSONObject(bean.getData());
				} catch (JSONException e) {
					e.printStackTrace();
					refreshLayout.setRefreshCompleted();
					return;
				}
				try {
					// Kept for referUserInfo; if id is missing, the previous value stays.
					shopId = jsonObject.getInt("id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					// The raw pic string goes to the banner helper unchanged.
					loopViewPager.refreshData(jsonObject.getString("pic"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					edtShopName.setText(""
							+ jsonObject.getString("name"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					edtShopAuth.setText(jsonObject.getString("license"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					edtShopAddr.setText(""
							+ jsonObject.getString("addr"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					edtShopCall.setText(""
							+ jsonObject.getString("tel"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					edtShopInfo.setText(""
							+ jsonObject.getString("desc"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				refreshLayout.setRefreshCompleted();
			}

			@Override
			public void fauil(int code, String msg) {
				super.fauil(code, msg);
				// Failure also ends the spinner; the fields keep what they showed before.
				refreshLayout.setRefreshCompleted();
			}
		});
	}

	/**
	 * Saves the edited fields. When uid is 0 the login screen opens instead.
	 */
	private void referUserInfo() {
		if (MyApplication.getUid() == 0) {
			IntentUtil.startActivity(getContext(), LoginActivity.class);
			return;
		}
		RequestUrl api = new RequestUrl("Shop/shop_update");
		api.addParam("uid", MyApplication.getUid());
		api.addParam("mid", MyApplication.getUid());
		// shopId from the last load picks which record to update.
		api.addParam("id", shopId);
		// shop carries the user type from MyApplication, not a shop id.
		api.addParam("shop", MyApplication.getUserType());
		api.addParam("name", edtShopName.getText() + "");
		api.addParam("addr", "" + edtShopAddr.getText());
		api.addParam("tel", "" + edtShopCall.getText());
		api.addParam("desc", "" + edtShopInfo.getText());
		// A coordinate of exactly 0 counts as unset and is not sent.
		if (lat != 0) api.addParam("lat", lat + "");
		if (lon != 0) api.addParam("lng", lon + "");
		showProgressDf();
		new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
			@Override
			public void successful(Bean<String> bean) {
				L.d("", "" + bean.getData());
				// Success starts a pull, which calls refreshUserInfo and so shows the values the
				// server saved.
				refreshLayout.refreshWithPull();
				closeProgressDf();
			}

			@Override
			public void fauil(int code, String msg) {
				super.fauil(code, msg);
				// Ends any pull still running; the progress dialog is closed on both paths.
				refreshLayout.setRefreshCompleted();
				closeProgressDf();
			}
		});
	}

	/**
	 * Any banner tap, whatever the index, opens the upload screen with type 5 and waits for its
	 * result in onActivityResult.
	 */
	OnBannerItemClickListener onBannerItemClickListener = new OnBannerItemClickListener() {
		@Override
		public void onBannerClick(int index, ArrayList<BannerInfo> banner) {
			L.d("LoopViewPager", "onBannerClick");
			Intent intent = new Intent(Activity_shopinfo.this, Activity_pic_upload.class);
			intent.putExtra("KEY_type", 5);
			startActivityForResult(intent, 5);
		}
	};

	@OnClick(R.id.img_loc)
	public void onViewClicked() {
		locMy();
	}

	private void locMy() {
		new BaiduLocation(this, new BaiduLocation.WHbdLocaionListener() {
			@Override
			public void bdLocaionListener(LocationClient
												  mLocationClient, BDLocation location) {
				if (location != null) {
					// The fix overwrites whatever address the user typed.
					edtShopAddr.setText(location.getAddrStr());
					lat = location.getLatitude();
					lon = location.getLongitude();
					// Stopping after the first non-null fix gives one update per tap; a null
					// location leaves the client running.
					if (mLocationClient.isStarted()) {
						mLocationClient.stop();
					}
				}
			}
		});
	}

}
