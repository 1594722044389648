/*
 * Tests the bank card list and its add and edit form as user 1, checking both the screens and the
 * stub's bank_cards table. setUp opens the list and waits for the two seeded cards; each test then
 * drives the form built from the intent the list started for a result and, once the form finishes,
 * returns RESULT_CODE to the list so it reloads. The row and text helpers come from
 * WalletJobsTest.
 */
package com.cn.altetix.ui.user;

import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bank card list (Activity_list_bank, opened by the withdraw tab's card row; picking is in
 * WithdrawJobsTest) and its form.
 */
@RunWith(RobolectricTestRunner.class)
public class BankJobsTest {

    private Activity_list_bank list;

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.loginAs(1, 0);
        list = Robolectric.buildActivity(Activity_list_bank.class).setup().get();
        waitFor(() -> cards() == 2);
    }

    private int cards() {
        // The adapter holds two entries beyond the cards, so 2 cards show as an item count of 4.
        return list.mRecyclerView.getAdapter().getItemCount() - 2;
    }

    private static JSONObject card(int id) {
        // Returns the stub row with this id, or null once it has been deleted.
        for (Object c : StubServer.db().getJSONArray("bank_cards")) if (((JSONObject) c).getIntValue("id") == id) return (JSONObject) c;
        return null;
    }

    private static void set(Activity_bank_add f, int id, String s) {
        ((TextView) f.findViewById(id)).setText(s);
    }

    private static void save(final Activity_bank_add f) {
        // Saving must finish the form with RESULT_CODE; waitFor covers the server round trip.
        shadowOf(f).clickMenuItem(R.id.action_save);
        waitFor(f::isFinishing);
        assertEquals(Activity_bank_add.RESULT_CODE, shadowOf(f).getResultCode());
    }

    private ShadowActivity.IntentForResult form() {
        // Both add and edit open the form for a result with REQUEST_CODE.
        ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(Activity_list_bank.REQUEST_CODE, next.requestCode);
        return next;
    }

    @Test
    public void listAddEditAndDelete() {
        assertEquals("工商银行", text(row(list.mRecyclerView, 0), R.id.txt_bank_name));
        assertEquals("13800000001", text(row(list.mRecyclerView, 1), R.id.txt_bank_no));

        shadowOf(list).clickMenuItem(R.id.action_add);
        ShadowActivity.IntentForResult add = form();
        Activity_bank_add f = Robolectric.buildActivity(Activity_bank_add.class, add.intent).setup().get();
        set(f, R.id.edt_user, "王小明");
        set(f, R.id.edt_bank_no, "6217000012345678");
        f.findViewById(R.id.layout_bank).performClick();
        // Lets the DF_Base_bank picker dialog attach before its button is looked up.
        TestSupport.settle(50);
        ((DF_Base) f.getSupportFragmentManager().findFragmentByTag("DF_Base_bank")).getView().findViewById(R.id.txt_bank_jiansh).performClick();
        assertEquals("建设银行", text(f.getWindow().getDecorView(), R.id.txt_bank));
        save(f);
        // The new card gets id 4, bank id 3 from the chosen button, and the logged-in user's uid
        // 1.
        JSONObject added = card(4);
        assertEquals("3|建设银行|1", added.getIntValue("banks_id") + "|" + added.getString("banks_name") + "|" + added.getIntValue("uid"));
        shadowOf(list).receiveResult(add.intent, Activity_bank_add.RESULT_CODE, null);
        waitFor(() -> cards() == 3);

        row(list.mRecyclerView, 0).findViewById(R.id.img_edit).performClick();
        ShadowActivity.IntentForResult edit = form();
        // Editing passes type 3, and the form opens filled with card 1's bank.
        assertEquals(3, edit.intent.getIntExtra("type", 0));
        Activity_bank_add e = Robolectric.buildActivity(Activity_bank_add.class, edit.intent).setup().get();
        assertEquals("工商银行", text(e.getWindow().getDecorView(), R.id.txt_bank));
        set(e, R.id.edt_bank_no, "6222020200009999999");
        save(e);
        // Only the number changes; bank id and name stay.
        assertEquals("1|工商银行|6222020200009999999", card(1).getIntValue("banks_id") + "|" + card(1).getString("banks_name") + "|" + card(1).getString("banks_no"));
        shadowOf(list).receiveResult(edit.intent, Activity_bank_add.RESULT_CODE, null);
        waitFor(() -> text(row(list.mRecyclerView, 0), R.id.txt_bank_no).equals("6222020200009999999"));

        // Deleting row 1 removes card 2 from the stub, and the added card moves up to row 1.
        row(list.mRecyclerView, 1).findViewById(R.id.img_del).performClick();
        waitFor(() -> cards() == 2);
        assertEquals(null, card(2));
        assertEquals("建设银行", text(row(list.mRecyclerView, 1), R.id.txt_bank_name));
    }

    @Test
    public void formRefusesMissingFieldsAndLeavingReloadsTheList() {
        // A clone taken before the attempts, so the table can be compared after them.
        JSONArray before = (JSONArray) StubServer.db().getJSONArray("bank_cards").clone();
        shadowOf(list).clickMenuItem(R.id.action_add);
        Activity_bank_add f = Robolectric.buildActivity(Activity_bank_add.class, form().intent).setup().get();
        // The form checks account name, then card number, then bank, toasting at the first missing
        // one; none of the three saves changes the table.
        shadowOf(f).clickMenuItem(R.id.action_save);
        assertEquals("请输入账户名", ShadowToast.getTextOfLatestToast());
        set(f, R.id.edt_user, "王小明");
        shadowOf(f).clickMenuItem(R.id.action_save);
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        set(f, R.id.edt_bank_no, "6217000012345678");
        shadowOf(f).clickMenuItem(R.id.action_save);
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());
        TestSupport.settle(100);
        assertEquals(before, StubServer.db().getJSONArray("bank_cards"));

        // Backing out of the form still returns RESULT_CODE.
        f.onBackPressed();
        assertTrue(f.isFinishing());
        assertEquals(Activity_bank_add.RESULT_CODE, shadowOf(f).getResultCode());

        // leaving the card list without a pick hands back no card
        list.onBackPressed();
        assertEquals(Activity_list_bank.RESULT_CODE, shadowOf(list).getResultCode());
        assertEquals(null, shadowOf(list).getResultIntent().getSerializableExtra("data"));
    }
}
