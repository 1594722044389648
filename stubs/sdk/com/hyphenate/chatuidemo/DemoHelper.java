// Stand-in for the Hyphenate chat demo UI (com.hyphenate.chatuidemo): no registry serves it.
package com.hyphenate.chatuidemo;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.hyphenate.chatuidemo.parse.UserProfileManager;
import com.hyphenate.easeui.domain.EaseUser;

public class DemoHelper {

    private static final DemoHelper instance = new DemoHelper();

    private final UserProfileManager userProfileManager = new UserProfileManager();

    public static DemoHelper getInstance() {
        return instance;
    }

    /** The stand-in keeps its state in memory: there is nothing to set up. */
    public void init(Context context) {
    }

    /** The login that follows keeps the user name (EMClient.getCurrentUser). */
    public void setCurrentUserName(String username) {
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    /** The signed-in user's own profile, else the contact saved under that name, else null. */
    public EaseUser getUserInfo(String username) {
        if (username == null) {
            return null;
        }
        EaseUser me = userProfileManager.getCurrentUserInfo();
        if (me != null && username.equals(me.getUsername())) {
            return me;
        }
        return DemoDBManager.getInstance().getContact(username);
    }

    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                userProfileManager.reset();
                DemoDBManager.getInstance().closeDB();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }
}
