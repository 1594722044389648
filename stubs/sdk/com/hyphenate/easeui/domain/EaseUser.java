// Stand-in for Hyphenate EaseUI (com.hyphenate.easeui): no registry serves it.
package com.hyphenate.easeui.domain;

public class EaseUser {

    private final String username;
    private String nick;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * Always null in this stub, which has no setAvatar, unlike EaseUI's EaseUser.
     */
    public String getAvatar() {
        return avatar;
    }
}
