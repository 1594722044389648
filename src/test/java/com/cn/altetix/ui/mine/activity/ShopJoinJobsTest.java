/*
 * Robolectric tests of the open-a-shop screen: the article loads, and an application is sent,
 * which the server records as the user's apply_shop flag. They check that a logged-out tap leads
 * to login, that a reopened screen shows the application as already made, and that the server
 * refuses a second one.
 */
package com.cn.altetix.ui.mine.activity;

import com.app.TestSupport;
import com.cn.altetix.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

import static com.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我要开店 (Activity_join): the article and the application.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJoinJobsTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * users is indexed by uid - 1, which assumes the stored users run in id order starting at 1.
     */
    private static int applied(int uid) {
        return StubServer.db().getJSONArray("users").getJSONObject(uid - 1).getIntValue("apply_shop");
    }

    private static Activity_join open() {
        final Activity_join j = Robolectric.buildActivity(Activity_join.class).setup().get();
        // The article arrives asynchronously; waiting for a known sentence from it means the
        // screen has loaded.
        waitFor(() -> j.txtHtml.getText().toString().contains("提交开店申请后，平台将在3个工作日内审核。"));
        return j;
    }

    @Test
    public void readTheArticleAndApply() {
        TestSupport.loginAs(1, 0);
        Activity_join j = open();
        assertTrue(j.txtRefer.isEnabled());
        j.txtRefer.performClick();
        waitFor(() -> "申请已提交，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, applied(1));

        final Activity_join again = open();
        // A reopened screen learns from the server that the user already applied, and disables the
        // button with a matching label.
        waitFor(() -> !again.txtRefer.isEnabled());
        assertEquals("您已申请过", again.txtRefer.getText().toString());
    }

    @Test
    public void applyingNeedsALoginAndIsRefusedTwice() {
        // uid 0 means logged out; the tap then opens login and nothing is stored.
        TestSupport.loginAs(0, 0);
        Activity_join j = open();
        j.txtRefer.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(j).getNextStartedActivity().getComponent().getClassName());
        TestSupport.settle(100);
        assertEquals(0, applied(1));

        // Logging in without reopening the screen lets the same button submit; the second tap is
        // refused by the server, because that screen was loaded before the first application.
        TestSupport.loginAs(1, 0);
        j.txtRefer.performClick();
        waitFor(() -> applied(1) == 1 && j.txtRefer.isEnabled());
        j.txtRefer.performClick();
        waitFor(() -> "您已申请过".equals(ShadowToast.getTextOfLatestToast()));
    }
}
