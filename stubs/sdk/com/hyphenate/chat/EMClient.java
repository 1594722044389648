// Stand-in for the Hyphenate (Easemob) IM SDK: no registry serves it.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

import java.util.UUID;

/**
 * The IM connection: login keeps the signed-in user and a token for the session, logout drops
 * them. Callbacks are posted to the main thread.
 */
public class EMClient {

    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;

    private static final EMClient instance = new EMClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMPushManager pushManager = new EMPushManager();

    private String currentUser = "";
    private String accessToken = "";

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * Any non-empty name and password signs in here, with a random UUID as the token, whereas the
     * real SDK checks them with the Hyphenate server.
     */
    public void login(final String username, final String password, final EMCallBack callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(username)) {
                    callback.onError(INVALID_USER_NAME, "用户名不能为空");
                } else if (TextUtils.isEmpty(password)) {
                    callback.onError(INVALID_PASSWORD, "密码不能为空");
                } else {
                    currentUser = username;
                    accessToken = UUID.randomUUID().toString();
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * unbindToken is ignored in this stub, whereas in the SDK true also unbinds the device's push
     * token.
     */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                currentUser = "";
                accessToken = "";
                chatManager.clear();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }
}
