// Stand-in for the Hyphenate (Easemob) IM SDK: no registry serves it.
package com.hyphenate.chat;

public class EMPushManager {

    private String pushNickname = "";

    public boolean updatePushNickname(String nickname) {
        if (nickname == null || nickname.length() == 0) {
            return false;
        }
        pushNickname = nickname;
        return true;
    }
}
