/*
 * Shows a swipeable gallery of image addresses and closes when any image is tapped. onCreate takes
 * the list from the "b" bundle's "imglist", else HtmlHelp.imglist, else an empty list, and then
 * attaches the inner pager adapter. That adapter reads the same imgList field for its page count
 * and for each page's address, so imgList is settled before the adapter is attached. A page-change
 * listener and one direct call keep txtIndex showing the 1-based position over the total.
 */
package com.galsalio.htmldemo;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ImageHelper;
import com.cn.altetix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：左右翻看文中的图片，点图片关闭。
 * extra "b"：Bundle{"position" 当前序号, "imglist" 图片地址}；没有 imglist 时用 HtmlHelp.imglist。
 */
public class ImgPreviewActivity extends AppCompatActivity {

    private List<String> imgList;
    private TextView txtIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_preview);

        int position = 0;
        Bundle bundle = getIntent().getBundleExtra("b");
        if (bundle != null) {
            position = bundle.getInt("position", 0);
            imgList = bundle.getStringArrayList("imglist");
        }
        // Falls back to the shared list when the bundle is missing or has no "imglist". The next
        // null check covers the case where that list is also unset, so no later read of imgList
        // needs a null check.
        if (imgList == null) {
            imgList = HtmlHelp.imglist;
        }
        if (imgList == null) {
            imgList = new ArrayList<>();
        }

        txtIndex = (TextView) findViewById(R.id.txt_index);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_img);
        viewPager.setAdapter(new ImgPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An out-of-range position, such as 5 with 3 images, is ignored and the pager stays on
        // page 0. Passing false jumps to the page without a scroll animation.
        if (position >= 0 && position < imgList.size()) {
            viewPager.setCurrentItem(position, false);
        }
        // Sets the counter directly, because staying on page 0 is no page change and so fires no
        // selection callback. With 3 images and position 1 it shows 2/3.
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // An empty list shows blank text instead of 1/0.
        txtIndex.setText(imgList.isEmpty() ? "" : (position + 1) + "/" + imgList.size());
    }

    private class ImgPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImgPreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on any page closes the whole preview, not just that page.
                    finish();
                }
            });
            ImageHelper.load(ImgPreviewActivity.this, imgList.get(position), imageView);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the view added in instantiateItem, so removing it from the container
            // undoes that add.
            container.removeView((View) object);
        }
    }
}
