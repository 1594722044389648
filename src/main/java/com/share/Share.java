/*
 * Shares a web link titled with the constructor's title through the share SDK's ShareAction. The
 * one-argument share shows a dialog of platformNames and maps the chosen index into platforms. The
 * three-argument share can be called directly with an optional thumbnail. Every outcome is
 * reported as a toast through the shared listener.
 */
package com.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.utils.StaticMethod;

/**
 * 分享链接（可带图片）到微信、QQ 等平台
 */
public class Share {

    /**
     * Entry i labels platforms[i], and the dialog's which index is used on both, so the two arrays
     * must keep the same length and order.
     */
    private static final String[] platformNames = {"微信好友", "微信朋友圈", "微信收藏", "QQ", "QQ空间", "新浪微博"};
    private static final SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};

    private Activity activity;
    private String title;

    public Share(Activity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    /**
     * 先选平台再分享链接
     */
    public void share(final String url) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(platformNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Going through the dialog never attaches a thumbnail.
                        share(platforms[which], null, url);
                    }
                })
                .show();
    }

    public void share(SHARE_MEDIA platform, String imageUrl, String targetUrl) {
        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(title);
        // A null imageUrl shares the link with no thumbnail.
        if (imageUrl != null) {
            web.setThumb(new UMImage(activity, imageUrl));
        }
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(shareListener).share();
    }

    /**
     * One listener serves every share made by this object; onStart shows nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            StaticMethod.showInfo(activity, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The throwable's message is appended after a colon only when both exist; otherwise
            // only the bare failure text shows.
            StaticMethod.showInfo(activity, "分享失败" + (t != null && t.getMessage() != null ? "：" + t.getMessage() : ""));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            StaticMethod.showInfo(activity, "分享已取消");
        }
    };
}
