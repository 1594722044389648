/*
 * Two-string ad record holding a picture and a link. pic stays a String even when it holds a
 * resource id, so any numeric parsing happens outside this class.
 */
package com.list.bean;

/**
 * 广告：图片地址（引导页为资源 id 字符串）与链接
 */
public class Bean_ad {
    private String pic;
    private String link;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
