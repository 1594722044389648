// Stand-in for the Hyphenate chat demo UI (com.hyphenate.chatuidemo): no registry serves it.
package com.hyphenate.chatuidemo.parse;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * The signed-in user's own profile. No profile server exists in the stand-in: the profile holds
 * the IM user name only, with no nickname or avatar.
 */
public class UserProfileManager {

    private EaseUser currentUser;

    public void asyncGetCurrentUserInfo() {
        String username = EMClient.getInstance().getCurrentUser();
        currentUser = username.length() == 0 ? null : new EaseUser(username);
    }

    public EaseUser getCurrentUserInfo() {
        return currentUser;
    }

    public void reset() {
        currentUser = null;
    }
}
