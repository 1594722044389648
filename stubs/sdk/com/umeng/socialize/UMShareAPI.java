// Stand-in for the Umeng social SDK (com.umeng.socialize): no registry serves it.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in through a platform account. The account is the one this device holds for the platform:
 * its id is derived from the platform and Settings.Secure.ANDROID_ID. Results are posted to the
 * main thread, as the platform app would return them.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<SHARE_MEDIA, Map<String, String>> signedIn = new HashMap<>();

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /**
     * Unlike the Umeng SDK, which sends the user to the platform's app to authorize and returns
     * that account's real profile, this stub never leaves the app and ignores activity. It answers
     * from a profile built from the device id, keeps that profile until deleteOauth, and leaves
     * iconurl empty.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!PlatformConfig.isConfigured(platform)) {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                            new IllegalStateException("未配置" + platform + "的AppKey"));
                    return;
                }
                Map<String, String> data = signedIn.get(platform);
                if (data == null) {
                    data = profile(platform);
                    signedIn.put(platform, data);
                }
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, new HashMap<>(data));
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                signedIn.remove(platform);
                listener.onComplete(platform, UMAuthListener.ACTION_DELETE, null);
            }
        });
    }

    /**
     * Platform results come back through the callbacks above, so nothing waits for an activity
     * result here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private Map<String, String> profile(SHARE_MEDIA platform) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null || deviceId.length() == 0) {
            deviceId = Integer.toHexString(Build.FINGERPRINT.hashCode());
        }
        String tail = deviceId.length() > 4 ? deviceId.substring(deviceId.length() - 4) : deviceId;
        Map<String, String> data = new HashMap<>();
        data.put("uid", platform.name().toLowerCase() + "_" + deviceId);
        data.put("name", platformName(platform) + "用户" + tail);
        data.put("iconurl", "");
        return data;
    }

    private static String platformName(SHARE_MEDIA platform) {
        switch (platform) {
            case QQ:
            case QZONE:
                return "QQ";
            case SINA:
                return "微博";
            default:
                return "微信";
        }
    }
}
