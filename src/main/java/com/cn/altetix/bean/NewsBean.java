/*
 * Plain bean for a news item or notice: id, title, picture, short intro and a time already
 * formatted as text, exposed only through getters and setters.
 */
package com.cn.altetix.bean;

/**
 * 资讯、公告
 */
public class NewsBean {
    /**
     * Server id of the item; 0 until set.
     */
    private int id;
    private String title;
    private String pic;
    private String intro;
    /**
     * 显示用的时间文字
     */
    private String addtime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
