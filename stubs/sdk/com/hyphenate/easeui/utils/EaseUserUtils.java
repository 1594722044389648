// Stand-in for Hyphenate EaseUI (com.hyphenate.easeui): no registry serves it.
package com.hyphenate.easeui.utils;

import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {

    /** The known profile of a user, or null when there is none. */
    public static EaseUser getUserInfo(String username) {
        return DemoHelper.getInstance().getUserInfo(username);
    }
}
