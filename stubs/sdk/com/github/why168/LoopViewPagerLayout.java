// Stand-in for the LoopViewPagerLayout library (com.github.why168): no registry serves it.
package com.github.why168;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.why168.listener.OnBannerItemClickListener;
import com.github.why168.loader.OnDefaultImageViewLoader;
import com.github.why168.modle.BannerInfo;
import com.github.why168.modle.IndicatorLocation;
import com.github.why168.modle.LoopStyle;

import java.util.ArrayList;

/**
 * A banner: a ViewPager with one page per BannerInfo, drawn by the image loader, a row of dots,
 * and a move to the next page every loop_ms while it is on screen. A tap on a page reports the
 * page's index and the list.
 */
public class LoopViewPagerLayout extends FrameLayout {

    private int loop_ms = 4000;
    private ViewPager mViewPager;
    private LinearLayout mIndicator;
    private OnDefaultImageViewLoader mLoader;
    private OnBannerItemClickListener mClickListener;
    private ArrayList<BannerInfo> mBanners = new ArrayList<>();

    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            if (mBanners.size() > 1) {
                int next = (mViewPager.getCurrentItem() + 1) % mBanners.size();
                // Back to the first page without sliding across all the others.
                mViewPager.setCurrentItem(next, next != 0);
            }
        }
    };

    public LoopViewPagerLayout(Context context) {
        super(context);
    }

    public LoopViewPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopViewPagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoop_ms(int loop_ms) {
        this.loop_ms = loop_ms;
    }

    /** The stand-in slides at ViewPager's own speed. */
    public void setLoop_duration(int loop_duration) {
    }

    /** Empty, the only style used, is the plain slide. */
    public void setLoop_style(LoopStyle loopStyle) {
    }

    /** Center, the only location used, is where the dots sit. */
    public void setIndicatorLocation(IndicatorLocation indicatorLocation) {
    }

    public void setOnLoadImageViewListener(OnDefaultImageViewLoader loader) {
        mLoader = loader;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        mClickListener = listener;
    }

    /** Builds the pager and the dot row; called once before setLoopData. */
    public void initializeData(Context context) {
        removeAllViews();
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(new BannerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
                scheduleNext();
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(mIndicator, lp);
    }

    public void setLoopData(ArrayList<BannerInfo> banners) {
        mBanners = banners == null ? new ArrayList<BannerInfo>() : banners;
        mViewPager.getAdapter().notifyDataSetChanged();
        mViewPager.setCurrentItem(0, false);

        mIndicator.removeAllViews();
        for (int i = 0; i < mBanners.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
            lp.leftMargin = dp(4);
            lp.rightMargin = dp(4);
            mIndicator.addView(dot, lp);
        }
        mIndicator.setVisibility(mBanners.size() > 1 ? VISIBLE : GONE);
        showDot(0);
        scheduleNext();
    }

    private void showDot(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.parseColor("#FF5722") : Color.parseColor("#BDBDBD"));
            mIndicator.getChildAt(i).setBackgroundDrawable(shape);
        }
    }

    private void scheduleNext() {
        removeCallbacks(mNextPage);
        if (mViewPager != null && mBanners.size() > 1 && getWindowToken() != null) {
            postDelayed(mNextPage, loop_ms);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNextPage);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mBanners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView page = new ImageView(container.getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (mLoader != null) {
                mLoader.onLoadImageView(page, mBanners.get(position).url);
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onBannerClick(position, mBanners);
                    }
                }
            });
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
