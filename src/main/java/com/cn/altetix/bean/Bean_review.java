/*
 * Plain bean for one goods review: the reviewer's picture, nickname and review text, with getters
 * and setters only.
 */
package com.cn.altetix.bean;

/**
 * 商品评价
 */
public class Bean_review {
    /**
     * 评价人头像
     */
    private String pic;
    private String nickname;
    private String contents;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
