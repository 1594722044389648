/*
 * Opens Activity_html pages in Robolectric, served by the server that TestSupport.server() starts
 * before each test. Each page comes from an Intent with a type and an optional title. The test
 * waits until the text holds an expected phrase and has a layout, then compares the toolbar title.
 * Picture taps are sent as real touch events at a MyImageSpan's position. The Intent this starts
 * is checked for the position and image list, then handed to ImgPreviewActivity. HtmlHelp is
 * checked the same way on a bare TextView.
 */
package com.galsalio.htmldemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.widget.TextView;

import com.app.TestSupport;
import com.cn.altetix.R;
import com.cn.altetix.ui.mine.activity.Activity_Setting;
import com.galsalio.MyImageSpan;
import com.zenmeno.StartTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Articles and fixed pages: their HTML from the stand-in server; the picture preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleJobsTest {

    @Before
    public void setUp() {
        // Runs before every test so each page request has a server to answer; the expected titles
        // and texts below are what its replies hold.
        TestSupport.server();
    }

    @Test
    public void pagesShowTheirContent() {
        // the settings screen's help row opens "about"
        Activity_Setting setting = Robolectric.buildActivity(Activity_Setting.class).setup().get();
        // The click does not launch the next screen; Robolectric records the started Intent, and
        // getNextStartedActivity reads it back for show().
        setting.findViewById(R.id.txt_help).performClick();
        show(shadowOf(setting).getNextStartedActivity(), "关于我们", "商城是一个面向个人与商家的购物平台。");
        show(page("service", null), "服务说明", "正品保障，七天无理由退换货。");
        show(page("event", null), "活动推荐", "每周五会员日，全场满99包邮。");
        show(page("contact", null), "联系我们", "客服电话：400-000-0000");
        show(page("join", null), "我要开店", "提交开店申请后，平台将在3个工作日内审核。");
        show(page("wtjd", null), "问题解答", "答：付款后48小时内发货。");
        // With type "title" the heading comes from KEY_title; this case expects the same heading
        // and answer text as the wtjd page.
        show(page("title", "问题解答"), "问题解答", "答：付款后48小时内发货。");
        show(page("zixun", "蓝牙耳机选购指南"), "蓝牙耳机选购指南", "蓝牙耳机选购指南，点击查看详情。");
    }

    @Test
    public void tappingAPictureOpensThePreviewAtIt() {
        Activity_html html = show(page("event", null), "活动推荐", "新人专享，注册即送优惠券。");
        TestSupport.screenshot(html, "article_event");
        TextView txt = html.findViewById(R.id.txt_html);
        CharSequence first = txt.getText();
        // A pull refresh reloads the page and replaces the text, so the spans tapped below belong
        // to the refreshed content.
        html.refreshLayout.refreshWithPull();
        // The wait compares references, not contents: it ends once a new CharSequence object is
        // set and laid out, even if its text matches the old one.
        TestSupport.waitFor(() -> txt.getText() != first && txt.getLayout() != null);
        // Index 1 is the second picture, so the Intent must carry position 1 and the preview must
        // show 2/2.
        tapPicture(txt, 1);
        Intent intent = shadowOf(html).getNextStartedActivity();
        Bundle b = intent.getBundleExtra("b");
        assertEquals(1, b.getInt("position"));
        // The image list holds absolute URLs built from StubServer.baseUrl(), and entry 1 is the
        // page's second picture.
        assertEquals(StubServer.baseUrl() + "/img/event_2.png", b.getStringArrayList("imglist").get(1));

        ImgPreviewActivity preview = preview(intent, "2/2");
        TestSupport.settle(300);
        TestSupport.screenshot(preview, "article_preview");
        // a tap on the picture closes the preview
        StartTest.currentPage(preview.findViewById(R.id.viewpager_img)).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void htmlHelpPreviewGetsThePicturesItCollected() {
        // HtmlHelp (the goods detail's text) hands the preview only the position
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView txt = new TextView(activity);
        activity.setContentView(txt);
        String img = StubServer.baseUrl() + "/img/detail_";
        // HtmlHelp fills the given TextView by itself; the test keeps no reference to it and reads
        // the result from txt.
        new HtmlHelp(activity, "<p>说明</p><img src=\"" + img + "1.png\"><p>细节</p><img src=\"" + img + "2.png\">", txt);
        // The text after the first picture must be present so that both pictures are in the text
        // before tapping.
        TestSupport.waitFor(() -> txt.getText().toString().contains("细节") && txt.getLayout() != null);
        tapPicture(txt, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Only the position is read from the bundle here; the preview's 2/2 label below shows it
        // still ends up with both pictures.
        assertEquals(1, intent.getBundleExtra("b").getInt("position"));
        preview(intent, "2/2");
    }

    private static ImgPreviewActivity preview(Intent intent, String index) {
        ImgPreviewActivity preview = Robolectric.buildActivity(ImgPreviewActivity.class, intent).setup().get();
        // txt_index shows the current picture counting from 1, then a slash, then the total, so
        // position 1 of two reads 2/2.
        assertEquals(index, ((TextView) preview.findViewById(R.id.txt_index)).getText().toString());
        return preview;
    }

    /**
     * title may be null, as for most pages, which then take their heading from the type.
     */
    private static Intent page(String type, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), Activity_html.class)
                .putExtra(Activity_html.KEY_type, type).putExtra(Activity_html.KEY_title, title);
    }

    /** Opens the page; checks its title and that its content holds the text. */
    private static Activity_html show(Intent intent, String title, String text) {
        // Fails fast if the Intent targets any activity other than Activity_html, before an
        // Activity_html is built from it.
        assertEquals(Activity_html.class.getName(), intent.getComponent().getClassName());
        Activity_html html = Robolectric.buildActivity(Activity_html.class, intent).setup().get();
        TextView txt = html.findViewById(R.id.txt_html);
        // A layout is awaited as well as the text, because tapPicture needs getLayout() to map a
        // span offset to coordinates.
        TestSupport.waitFor(() -> txt.getText().toString().contains(text) && txt.getLayout() != null);
        assertEquals(title, ((Toolbar) html.findViewById(R.id.toolbar)).getTitle().toString());
        return html;
    }

    /** Taps the n-th picture of the text, as a finger does. */
    private static void tapPicture(TextView txt, int n) {
        Spanned text = (Spanned) txt.getText();
        MyImageSpan[] spans = text.getSpans(0, text.length(), MyImageSpan.class);
        // n indexes the array getSpans returns, and the tests take index 1 to be the second
        // picture.
        int start = text.getSpanStart(spans[n]);
        Layout layout = txt.getLayout();
        int line = layout.getLineForOffset(start);
        // The span's horizontal offset in the layout is moved into view coordinates by the left
        // padding, then 10 px further right so the touch falls inside the image rather than on its
        // edge.
        float x = layout.getPrimaryHorizontal(start) + txt.getTotalPaddingLeft() + 10;
        // Worked example: a line spanning 100 to 300 gives y = 200 plus the top padding, the
        // middle of the picture's line.
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + txt.getTotalPaddingTop();
        long t = SystemClock.uptimeMillis();
        // A DOWN and then an UP at the same point 50 ms later forms a short tap, which the
        // TextView's touch handling can take as a click on the span under it.
        txt.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        txt.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets work queued by the tap run before the caller looks for a started activity.
        TestSupport.settle(0);
    }
}
