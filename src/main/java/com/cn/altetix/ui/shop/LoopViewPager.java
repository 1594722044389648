/*
 * Wraps a LoopViewPagerLayout carousel. The constructor stores its arguments and calls init, which
 * sets timing, style and indicator, installs an image loader and a click handler, and then shows
 * three placeholder slides. Each BannerInfo carries a Bean_ad in its url field, and both the
 * loader and the default click handler cast it back. Either refreshData overload replaces the
 * slides afterwards.
 */
package com.cn.altetix.ui.shop;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.ImageHelper;
import com.cn.altetix.helper.AdLink;
import com.github.why168.LoopViewPagerLayout;
import com.github.why168.listener.OnBannerItemClickListener;
import com.github.why168.loader.OnDefaultImageViewLoader;
import com.github.why168.modle.BannerInfo;
import com.github.why168.modle.IndicatorLocation;
import com.github.why168.modle.LoopStyle;
import com.list.bean.Bean_ad;
import com.pelvonex.common.utils.L;

import java.util.ArrayList;

public class LoopViewPager {
    private Context mContext;
    LoopViewPagerLayout mLoopViewPagerLayout;
    OnBannerItemClickListener onBannerItemClickListener;

    public LoopViewPager(Context context, LoopViewPagerLayout loopViewLayout) {
        this(context, loopViewLayout, null);
    }

    public LoopViewPager(Context context, LoopViewPagerLayout loopViewLayout, OnBannerItemClickListener onBannerItemClickListener) {
        this.mContext = context;
        this.mLoopViewPagerLayout = loopViewLayout;
        this.onBannerItemClickListener = onBannerItemClickListener;
        // init reads mContext and onBannerItemClickListener, so it must run after they are
        // assigned.
        init();
    }

    private void init() {
        mLoopViewPagerLayout.setLoop_ms(2000);
        mLoopViewPagerLayout.setLoop_duration(1000);
        mLoopViewPagerLayout.setLoop_style(LoopStyle.Empty);
        mLoopViewPagerLayout.setIndicatorLocation(IndicatorLocation.Center);
        mLoopViewPagerLayout.initializeData(mContext);

        mLoopViewPagerLayout.setOnLoadImageViewListener(new OnDefaultImageViewLoader() {
            @Override
            public void onLoadImageView(ImageView view, Object url) {
                // The url slot holds a Bean_ad, not a string. Lists given to
                // refreshData(ArrayList) must follow this, or this cast throws ClassCastException.
                Bean_ad bean_ad = (Bean_ad) url;
                ImageHelper.load(mContext, bean_ad.getPic(), view);
            }
        });
        // A listener given by the caller replaces the default one. The default opens the tapped ad
        // through AdLink and logs its picture address.
        if (onBannerItemClickListener == null) {
            onBannerItemClickListener = new OnBannerItemClickListener() {
                @Override
                public void onBannerClick(int index, ArrayList<BannerInfo> banner) {
                    Bean_ad bean_ad = (Bean_ad) banner.get(index).url;
                    new AdLink(mContext, bean_ad);
                    L.d("", "广告图：" + bean_ad.getPic());
                }
            };

        }
        mLoopViewPagerLayout.setOnBannerItemClickListener(onBannerItemClickListener);

        mLoopViewPagerLayout.setLoopData(initData());
    }

    /**
     * Builds three slides that share one Bean_ad with an empty picture, so the carousel has pages
     * before any refreshData call.
     */
    private ArrayList<BannerInfo> initData() {
        ArrayList<BannerInfo> banner = new ArrayList<BannerInfo>();

        Bean_ad bean_ad = new Bean_ad();
        bean_ad.setPic("");
        banner.add(new BannerInfo(bean_ad, "第一张图片"));
        banner.add(new BannerInfo(bean_ad, "第二张图片"));
        banner.add(new BannerInfo(bean_ad, "第三张图片"));

        return banner;
    }

    /**
     * 刷新广告图
     */
    public void refreshData(ArrayList<BannerInfo> bannerInfos) {
        mLoopViewPagerLayout.setLoopData(bannerInfos);
    }

    /**
     * 根据逗号分隔的图片地址刷新广告图
     */
    public void refreshData(String pic) {
        // A null or empty string leaves the current slides unchanged.
        if (TextUtils.isEmpty(pic)) {
            return;
        }
        // For example, "a/x.jpg,b.png" produces two slides.
        String[] pics = pic.split(",");
        ArrayList<BannerInfo> banner = new ArrayList<BannerInfo>();
        for (String img : pics) {
            Bean_ad bean_ad = new Bean_ad();
            bean_ad.setPic(img);
            // 设置广告图片的名称
            String name = img;
            if (img.contains("/")) {
                // The name keeps the leading slash, so "a/x.jpg" is named "/x.jpg", while "b.png"
                // keeps its whole text.
                name = img.substring(img.lastIndexOf("/"));
            }
            banner.add(new BannerInfo(bean_ad, name));
        }
        mLoopViewPagerLayout.setLoopData(banner);
    }
}
