/*
 * Renders an HTML string into a given TextView for any activity, using the same handler scheme as
 * Activity_html. The constructor sets the link movement method and starts a background conversion.
 * The handler collects image URLs into a static list, shows the result, and opens
 * ImgPreviewActivity when an image span is tapped. The object must be constructed on a thread with
 * a Looper, since the handler binds to it.
 */
package com.galsalio.htmldemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.galsalio.HtmlSpanner;
import com.galsalio.LinkMovementMethodExt;
import com.galsalio.MyImageSpan;
import com.pelvonex.common.utils.L;

import java.util.ArrayList;

public class HtmlHelp {
    private TextView txtHtml;
    private String html;

    DisplayMetrics dm;
    HtmlSpanner htmlSpanner;
    Spannable spannable;
    /**
     * Static, so each new HtmlHelp replaces the list that every instance sees, and only the latest
     * page's image URLs are kept.
     */
    public static ArrayList<String> imglist;
    private Activity mContext;

    public HtmlHelp(Activity context, String str, TextView txtHtmlt) {
        this.mContext = context;
        this.html = str;
        this.txtHtml = txtHtmlt;
        dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        imglist = new ArrayList<>();
        // The handler field is already set here because field initializers run before the
        // constructor body.
        txtHtml.setMovementMethod(LinkMovementMethodExt.getInstance(handler, ImageSpan.class));
        showHtml();
    }

    private void showHtml() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Unlike Activity_html, the converter is built on the worker thread each time a
                // page is shown.
                htmlSpanner = new HtmlSpanner(mContext, dm.widthPixels, handler);
                spannable = htmlSpanner.fromHtml(html);
                handler.sendEmptyMessage(3);
            }
        }).start();
    }

    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HtmlSpanner.MSG_IMG_URL:
                    String url = (String) msg.obj;
                    /** 收集图片地址 */
                    imglist.add(url);
                    L.d("html_url",""+url);
                    break;
                case LinkMovementMethodExt.MSG_SPAN_CLICK:
                    MyImageSpan myImageSpan = (MyImageSpan) msg.obj;
                    toShowImg(myImageSpan.getUrl());
                    break;
                case 3:
                    txtHtml.setText(spannable);
                    break;
            }
        }
    };

    private void toShowImg(String url) {
        // The position is the first index whose URL matches, or 0 when none does; only the
        // position, not the list, goes into the "b" bundle.
        int position = 0;
        for (int i = 0; i < imglist.size(); i++) {
            if (url.equals(imglist.get(i))) {
                position = i;
                break;
            }
        }
        Intent intent = new Intent(mContext, ImgPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        intent.putExtra("b", bundle);
        mContext.startActivity(intent);
    }
}
