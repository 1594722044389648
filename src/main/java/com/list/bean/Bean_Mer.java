/*
 * Data holder for one member: a numeric id, a nickname, a picture string and a tel. All four are
 * plain get/set pairs with no validation.
 */
package com.list.bean;

/**
 * 分销团队成员
 */
public class Bean_Mer {
    private int id;
    private String nickname;
    /**
     * 逗号分隔的图片地址
     */
    private String pic;
    private String tel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns the raw joined string; no splitting is done here.
     */
    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
