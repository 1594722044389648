// Stand-in for the Umeng social SDK (com.umeng.socialize): no registry serves it.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * One share of a link or an image to a platform. The result is posted to the listener on the main
 * thread: onResult when the platform has its keys and there is something to share, else onError.
 */
public class ShareAction {

    private SHARE_MEDIA platform;
    private Object media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final Object content = media;
        final UMShareListener callback = listener;
        if (callback == null) {
            return;
        }
        callback.onStart(target);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null || !PlatformConfig.isConfigured(target)) {
                    callback.onError(target, new IllegalStateException("未配置分享平台"));
                } else if (content == null) {
                    callback.onError(target, new IllegalArgumentException("分享内容为空"));
                } else {
                    callback.onResult(target);
                }
            }
        });
    }
}
