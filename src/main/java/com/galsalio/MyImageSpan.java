/*
 * An ImageSpan that keeps the image address it was made with; getUrl returns it through getSource.
 */
package com.galsalio;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * HTML 中的图片，带其地址
 */
public class MyImageSpan extends ImageSpan {

    public MyImageSpan(Drawable drawable, String url) {
        super(drawable, url);
    }

    public String getUrl() {
        return getSource();
    }
}
