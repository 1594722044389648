/*
 * Checks HtmlSpanner on one small HTML snippet holding two images in separate paragraphs. A
 * main-looper Handler collects every MSG_IMG_URL message. The looper is idled so those messages
 * are delivered. The returned Spannable is then checked for one MyImageSpan per image, with the
 * same URLs in order, and for a drawable sized to the width given to the constructor.
 */
package com.galsalio;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Image URLs reach the handler as what=1 in document order, and the images become MyImageSpans
 * carrying the same URLs (the preview pages through that list).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HtmlSpannerTest {

    @Test
    public void imagesReportedInOrder() {
        final List<String> reported = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only messages with what equal to MSG_IMG_URL are recorded, so any other message
                // the spanner sends leaves the expected list untouched; obj is taken as the URL
                // string.
                if (msg.what == HtmlSpanner.MSG_IMG_URL) reported.add((String) msg.obj);
            }
        };
        String a = "http://127.0.0.1:1/a.png", b = "http://127.0.0.1:1/b.png";
        // The 480 passed here is the width the first span's drawable bounds are compared with at
        // the end.
        Spannable s = new HtmlSpanner(RuntimeEnvironment.getApplication(), 480, handler)
                .fromHtml("<p>一<img src=\"" + a + "\"/>二</p><p><img src=\"" + b + "\"/></p>");
        // Messages posted to the handler wait in the main looper's queue until it is idled;
        // without this call, reported would still be empty at the first assertion.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(a, b), reported);
        MyImageSpan[] spans = s.getSpans(0, s.length(), MyImageSpan.class);
        assertEquals(2, spans.length);
        List<String> urls = new ArrayList<>();
        for (MyImageSpan span : spans) urls.add(span.getUrl());
        assertEquals(Arrays.asList(a, b), urls);
        // Only the first span's size is checked: its bounds must be exactly the width passed in,
        // 480.
        assertEquals(480, spans[0].getDrawable().getBounds().width());
    }
}
