/*
 * Robolectric test of the promotion code screen for user 1: the link text, the QR image drawn in
 * the background, and the share dialog. The activity is recreated while the dialog shows, to check
 * that the dialog comes back with its image and title. The test then shares to WeChat and closes
 * the dialog.
 */
package com.cn.altetix.ui.mine.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.TestSupport;
import com.cn.altetix.R;
import com.cn.altetix.ui.shop.DF_ewm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * 我的推广码 (Activity_Generalize) and sharing it through DF_ewm.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoJobsTest {

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.loginAs(1, 0);
    }

    @Test
    public void showAndShareThePromotionCode() {
        // The controller is kept so the activity can be recreated later with the dialog open.
        ActivityController<Activity_Generalize> c = Robolectric.buildActivity(Activity_Generalize.class).setup();
        final Activity_Generalize g = c.get();
        // The link for the logged-in user 1 carries pid 1.
        assertEquals("http://weixin.shop.example/public/regist/pid/1", g.txtLink.getText().toString());
        // The QR code is drawn asynchronously, so the test waits until the view holds a bitmap.
        waitFor(() -> g.imgEwm.getDrawable() instanceof BitmapDrawable);

        g.findViewById(R.id.txt_share).performClick();
        TestSupport.settle(100);
        // turned while it shows: the dialog comes back with its code and link
        DF_ewm df = (DF_ewm) c.recreate().get().getSupportFragmentManager().findFragmentByTag("DF_ewm");
        View v = df.getView();
        final ImageView qr = (ImageView) v.findViewById(R.id.img);
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        assertEquals("我的推广码", ((TextView) v.findViewById(R.id.txt_title)).getText().toString());
        v.findViewById(R.id.img_wechat).performClick();
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        v.findViewById(R.id.img_colse).performClick();
        TestSupport.settle(100);
        // Closing removes the dialog fragment; the settle lets that removal finish before isAdded
        // is checked.
        assertFalse(df.isAdded());
    }
}
