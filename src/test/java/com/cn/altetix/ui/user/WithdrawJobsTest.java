/*
 * Tests the wallet's withdraw tab as user 1: stepping and validating the amount, picking a card
 * through the bank list, and submitting through a confirm dialog. Client-side checks must stop a
 * bad request before it is sent, while a server refusal keeps the dialog open; balances and the
 * stub's withdrawals table are checked after each path.
 */
package com.cn.altetix.ui.user;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.TestSupport;
import com.cn.altetix.R;
import com.df.DF_Base;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

import static com.app.TestSupport.waitFor;
import static com.cn.altetix.ui.user.WalletJobsTest.row;
import static com.cn.altetix.ui.user.WalletJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Withdrawing from the wallet's 提现 tab (F_withdraw_deposit).
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawJobsTest {

    private Activity_User_log a;
    private F_withdraw_deposit f;

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.loginAs(1, 0);
        a = Robolectric.buildActivity(Activity_User_log.class).setup().get();
        a.tab5.performClick();
        // The fragment is looked up on every poll since it may not be attached yet; ready once the
        // 520.5 balance and the 10.0 minimum are shown.
        waitFor(() -> {
            f = (F_withdraw_deposit) a.getSupportFragmentManager().findFragmentByTag("F_withdraw_deposit");
            return shown(R.id.txt_money).equals("520.5") && shown(R.id.txt_4).equals("（10.0¥以上）");
        });
    }

    private String shown(int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        f.getView().findViewById(id).performClick();
        // Settling lets the click's handler and any dialog it opens run.
        TestSupport.settle(50);
    }

    private void type(String amount) {
        ((TextView) f.getView().findViewById(R.id.txt_withdraw_money)).setText(amount);
    }

    private DF_Base confirm() {
        // The confirm dialog lives in the fragment's child manager; null when it was never shown.
        return (DF_Base) f.getChildFragmentManager().findFragmentByTag("DF_Base");
    }

    /** Picks seed card row i through the card list that txt_bank opens. */
    private void pickCard(int i) {
        click(R.id.txt_bank);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(F_withdraw_deposit.REQUEST_CODE, pick.requestCode);
        final Activity_list_bank list = Robolectric.buildActivity(Activity_list_bank.class, pick.intent).setup().get();
        // Two cards plus the adapter's two extra entries.
        waitFor(() -> list.mRecyclerView.getAdapter().getItemCount() == 2 + 2);
        // Tapping a row in pick mode finishes the list with RESULT_CODE and the card in its result
        // intent, which is then handed to the tab.
        row(list.mRecyclerView, i).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity_list_bank.RESULT_CODE, shadowOf(list).getResultCode());
        shadowOf(a).receiveResult(pick.intent, Activity_list_bank.RESULT_CODE, shadowOf(list).getResultIntent());
    }

    @Test
    public void withdrawToAPickedCard() {
        // Three steps reach 30.
        for (int i = 0; i < 3; i++) click(R.id.txt_add);
        assertEquals("30", shown(R.id.txt_withdraw_money));
        pickCard(0);
        assertEquals("6222020200001234567", shown(R.id.txt_bank));

        click(R.id.txt_withdraw);
        View df = confirm().getView();
        // The dialog shows the amount; confirming drops the balance from 520.5 to 490.5 and stores
        // a withdrawal of 30 for card 1.
        assertEquals("确认完成提现:¥30\n", text(df, R.id.txt_info));
        df.findViewById(R.id.txt_right).performClick();
        waitFor(() -> shown(R.id.txt_money).equals("490.5"));
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        JSONObject w = StubServer.db().getJSONArray("withdrawals").getJSONObject(0);
        assertEquals(1, w.getIntValue("card_id"));
        assertEquals(30, w.getIntValue("money"));

        a.tab1.performClick();
        final StickyHeaderFragment logs = (StickyHeaderFragment) a.getSupportFragmentManager().findFragmentByTag("StickyHeaderFragment");
        // The balance log now holds six entries, the withdrawal first, naming the bank and the
        // card's last four digits.
        waitFor(() -> logs.adapter.getItemCount() == 6);
        View top = row(logs.mList, 0);
        assertEquals("提现到工商银行(4567)", text(top, R.id.txt_recode_info));
        assertEquals("-30.0", text(top, R.id.txt_money));
        assertEquals("余额：490.5", text(top, R.id.txt_balance));
    }

    @Test
    public void amountsAndCardAreCheckedBeforeAskingTheServer() {
        click(R.id.txt_add);
        // Adding then subtracting lands on 10 both times, so the amount does not go below the 10.0
        // minimum.
        click(R.id.txt_sub);
        assertEquals("10", shown(R.id.txt_withdraw_money));
        click(R.id.txt_add);
        click(R.id.txt_sub);
        assertEquals("10", shown(R.id.txt_withdraw_money));

        // Checks run in order: a number, no more than the balance, at least the minimum, then a
        // chosen card; the over-balance and under-minimum failures also clear the field.
        type("");
        click(R.id.txt_withdraw);
        assertEquals("请输入纯数字", ShadowToast.getTextOfLatestToast());
        type("600");
        click(R.id.txt_withdraw);
        assertEquals("已超出余额", ShadowToast.getTextOfLatestToast());
        assertEquals("", shown(R.id.txt_withdraw_money));
        type("5");
        click(R.id.txt_withdraw);
        assertEquals("提现金额不能少于10.0", ShadowToast.getTextOfLatestToast());
        assertEquals("", shown(R.id.txt_withdraw_money));
        type("20");
        click(R.id.txt_withdraw);
        assertEquals("请选择提现方式", ShadowToast.getTextOfLatestToast());
        // None of these reached the confirm dialog or the withdrawals table.
        assertNull(confirm());
        assertEquals(0, StubServer.db().getJSONArray("withdrawals").size());

        // the server refuses a card that was removed meanwhile; the dialog stays for another try
        pickCard(1);
        // Removes the just-picked card from the stub, so the server refuses the request.
        StubServer.db().getJSONArray("bank_cards").remove(1);
        click(R.id.txt_withdraw);
        confirm().getView().findViewById(R.id.txt_right).performClick();
        waitFor(() -> "请选择银行卡".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the dialog is still added and the balance is unchanged.
        assertTrue(confirm().isAdded());
        assertEquals("520.5", shown(R.id.txt_money));
    }
}
