// Stand-in for the LoopViewPagerLayout library (com.github.why168): no registry serves it.
package com.github.why168.modle;

/** One banner page: url is whatever the image loader is given, title its name. */
public class BannerInfo {
    public Object url;
    public String title;

    public BannerInfo(Object url, String title) {
        this.url = url;
        this.title = title;
    }
}
