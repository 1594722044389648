/*
 * Dialog fragment that shows a QR image with a head image and lets the user share it to QQ, Qzone
 * and three WeChat targets. setShareUrl builds the share link: for a shop it points at that shop's
 * page, otherwise at a registration page, and both carry the current user id. The image URLs, the
 * mode and the link go into saved state and are read back in onCreate. Tapping outside the content
 * layout, or tapping the close icon, dismisses it.
 */
package com.cn.altetix.ui.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ImageHelper;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.share.Share;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.utils.StaticMethod;
import com.pelvonex.common.utils.L;
import com.pelvonex.common.widget.CircleImageView;

/**
 * Dialog that shows a QR image and shares it. It takes constructor arguments, which is why the
 * lint check is suppressed; if the system recreates the fragment they come back from its saved
 * state.
 */
@SuppressLint("ValidFragment")
public class DF_ewm extends DialogFragment {
	private Context mContext;
	private View view, layout;
	private CircleImageView imgHead;
	private TextView txtTitle;
	private ImageView imgColse, imgEwm, imgQQ, imgQzone, imgWechat,
			imgWechatmoments, imgWechatfavorite;
	private String imgUrl, imgHeadUrl, shareUrl;
	private boolean isShopEwm = false;
	Share shareMy;

	public DF_ewm() {
	}

	@SuppressLint("ValidFragment")
	public DF_ewm(String imgUrl, String imgHead, boolean isShopEwm) {
		this.imgUrl = imgUrl;
		this.imgHeadUrl = imgHead;
		this.isShopEwm = isShopEwm;
		if (!isShopEwm) {
			setShareUrl(false, 0);
		}
	}

	/**
	 * The shop link adds a pid segment only when a user is logged in: mid 12 with uid 7 ends in
	 * /mid/12/pid/7, and with uid 0 it ends in /mid/12. The registration link always appends the
	 * uid, 0 included.
	 */
	public void setShareUrl(boolean isShopEwm, int mid) {
		this.isShopEwm = isShopEwm;
		int uid = MyApplication.getUid();
		if (isShopEwm) {
			shareUrl = "http://weixin.shop.example/shop/index/mid/" + mid
					+ (uid == 0 ? "" : ("/pid/" + uid));
		} else {
			shareUrl = "http://weixin.shop.example/public/regist/pid/" + uid;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity; onCreate runs after the fragment is attached, so it is set here.
		mContext = getActivity();
		setStyle(DialogFragment.STYLE_NORMAL, R.style.stytle_dialog);
		if (savedInstanceState != null) {
			imgUrl = savedInstanceState.getString("imgUrl");
			imgHeadUrl = savedInstanceState.getString("imgHeadUrl");
			isShopEwm = savedInstanceState.getBoolean("isShopEwm");
			shareUrl = savedInstanceState.getString("shareUrl");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imgUrl", imgUrl);
		outState.putString("imgHeadUrl", imgHeadUrl);
		outState.putBoolean("isShopEwm", isShopEwm);
		outState.putString("shareUrl", shareUrl);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.df_share, container, false);
		initUi();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initUi() {
		layout = (View) view.findViewById(R.id.layout);
		imgHead = (CircleImageView) view.findViewById(R.id.img_head);
		txtTitle = (TextView) view.findViewById(R.id.txt_title);
		imgColse = (ImageView) view.findViewById(R.id.img_colse);
		imgEwm = (ImageView) view.findViewById(R.id.img);
		imgQQ = (ImageView) view.findViewById(R.id.img_qq);
		imgQzone = (ImageView) view.findViewById(R.id.img_qzone);
		imgWechat = (ImageView) view.findViewById(R.id.img_wechat);
		imgWechatmoments = (ImageView) view
				.findViewById(R.id.img_wechatmoments);
		imgWechatfavorite = (ImageView) view.findViewById(R.id.img_wechatfav);
		// The title is replaced only in shop mode; otherwise the layout's own text stays.
		if (isShopEwm) {
			txtTitle.setText("商品二维码");
		}
		// The QR image gets the shared listener too, but its id matches no case there, so tapping
		// it shares nothing.
		imgEwm.setOnClickListener(onClickListener);
		imgQQ.setOnClickListener(onClickListener);
		imgQzone.setOnClickListener(onClickListener);
		imgWechat.setOnClickListener(onClickListener);
		imgWechatmoments.setOnClickListener(onClickListener);
		imgWechatfavorite.setOnClickListener(onClickListener);
		L.d("", imgUrl);
		ImageHelper.load(getActivity(), imgHeadUrl, imgHead);
		ImageHelper.load(getActivity(), imgUrl, imgEwm);
		// Touches on the root outside the content layout dismiss the dialog; returning false lets
		// the event go on to the views.
		view .setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v,
								   MotionEvent event) {
				boolean isdim = StaticMethod.inRangeOfView(layout, event);
				if (!isdim) {
					dismiss();
				}
				return false;
			}
		});
		imgColse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A new Share is made on each tap, titled by mode; each case passes the QR image URL
			// and the share link to one platform.
			shareMy = new Share(getActivity(), isShopEwm ? "分享商家"
					: "分享推广");
			switch (v.getId()) {
				case R.id.img_qq:
					shareMy.share(SHARE_MEDIA.QQ, imgUrl, shareUrl);
					break;
				case R.id.img_qzone:
					shareMy.share(SHARE_MEDIA.QZONE, imgUrl, shareUrl);
					break;
				case R.id.img_wechat:
					shareMy.share(SHARE_MEDIA.WEIXIN, imgUrl, shareUrl);
					break;
				case R.id.img_wechatmoments:
					shareMy.share(SHARE_MEDIA.WEIXIN_CIRCLE, imgUrl, shareUrl);
					break;
				case R.id.img_wechatfav:
					shareMy.share(SHARE_MEDIA.WEIXIN_FAVORITE, imgUrl, shareUrl);
					break;
			}
		}
	};

}
