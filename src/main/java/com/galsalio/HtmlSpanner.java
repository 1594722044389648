/*
 * Turns an HTML string into styled text whose images are downloaded, sized to a width and wrapped
 * in MyImageSpan. Html.fromHtml calls loadDrawable once per img tag while it parses. The image
 * spans are then put in text order and swapped for MyImageSpan over the same range, and each
 * address is sent to the handler. download and loadDrawable serve only that parsing step.
 */
package com.galsalio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;

/**
 * HTML 转 Spannable。图片按屏幕宽度缩放，成为 MyImageSpan；
 * 每张图片的地址按在文中的先后向 handler 发 what=1、obj=地址。
 * 图片要联网下载，所以 fromHtml 须在工作线程调用。
 */
public class HtmlSpanner {
    public static final int MSG_IMG_URL = 1;

    private static final int TIMEOUT = 10000;

    private Context mContext;
    private int screenWidth;
    private Handler handler;

    public HtmlSpanner(Context context, int screenWidth, Handler handler) {
        this.mContext = context;
        this.screenWidth = screenWidth;
        this.handler = handler;
    }

    public Spannable fromHtml(String html) {
        // A null html is treated as empty, giving empty text and no messages.
        Spanned spanned = Html.fromHtml(html == null ? "" : html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return loadDrawable(source);
            }
        }, null);
        final SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        ImageSpan[] spans = builder.getSpans(0, builder.length(), ImageSpan.class);
        // Sorting by start offset makes the messages follow the order of the images in the text.
        Arrays.sort(spans, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan a, ImageSpan b) {
                return builder.getSpanStart(a) - builder.getSpanStart(b);
            }
        });
        for (ImageSpan span : spans) {
            String url = span.getSource();
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            builder.removeSpan(span);
            // Same drawable and range, so the display is unchanged; only the span type now offers
            // getUrl.
            builder.setSpan(new MyImageSpan(span.getDrawable(), url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (handler != null) {
                // Messages are delivered on the handler's own thread; without a handler, images
                // are still placed.
                handler.sendMessage(Message.obtain(handler, MSG_IMG_URL, url));
            }
        }
        return builder;
    }

    /**
     * The picture scaled to the screen width; a grey block of the same width when it cannot be
     * loaded, so the image stays visible and tappable.
     */
    private Drawable loadDrawable(String source) {
        // A non-positive screenWidth falls back to the display's pixel width.
        int width = screenWidth > 0 ? screenWidth : mContext.getResources().getDisplayMetrics().widthPixels;
        Bitmap bitmap = download(source);
        if (bitmap != null && bitmap.getWidth() > 0) {
            Drawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
            // The height keeps the picture's aspect: width 1080 and a 600 x 400 bitmap give 1080 *
            // 400 / 600 = 720.
            drawable.setBounds(0, 0, width, width * bitmap.getHeight() / bitmap.getWidth());
            return drawable;
        }
        Drawable placeholder = new ColorDrawable(Color.LTGRAY);
        // Example: width 1080 gives a 1080 x 540 grey block.
        placeholder.setBounds(0, 0, width, width / 2);
        return placeholder;
    }

    private Bitmap download(String source) {
        // Only absolute http and https addresses are fetched; relative, data or other sources get
        // the placeholder.
        if (source == null || !(source.startsWith("http://") || source.startsWith("https://"))) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Any status other than 200 yields null, including a redirect between http and https,
            // which HttpURLConnection does not follow.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                // decodeStream returns null for data it cannot decode, which also leads to the
                // placeholder.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
