/*
 * Drives the address list (AddressActivity) and the address form (AddAddressActivity) against the
 * "addresses" array in StubServer.db(), with user 1 logged in and the FixedGeocoder shadow in
 * place, so the location button fills TestSupport.FixedGeocoder.ADDRESS. The helpers find records
 * by id, translate row indexes to LRecyclerView adapter positions, and open the list or the form.
 * The tests cover switching the default, deleting, picking an address as the list's result,
 * paging, adding and editing through the area popup and location, and the order of the form's
 * checks.
 */
package com.cn.altetix.ui.mine.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.TestSupport;
import com.cn.altetix.R;
import com.cn.altetix.bean.Bean_Address;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.zcw.togglebutton.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.FixedGeocoder.class)
public class AddressJobsTest {

    @Before
    public void setUp() {
        TestSupport.server();
        // Every test runs as uid 1, the owner of the seeded addresses with ids 1 and 2.
        TestSupport.loginAs(1, 0);
    }

    static JSONArray addresses() {
        return StubServer.db().getJSONArray("addresses");
    }

    static JSONObject address(int id) {
        for (Object x : addresses()) if (((JSONObject) x).getIntValue("id") == id) return (JSONObject) x;
        return null;
    }

    static String fields(int id, String keys) {
        StringBuilder b = new StringBuilder();
        // Joins the values of the space-separated keys with single spaces, for example "address
        // area default" gives three values; an unknown id throws a NullPointerException.
        for (String k : keys.split(" ")) b.append(b.length() > 0 ? " " : "").append(address(id).get(k));
        return b.toString();
    }

    static AddressActivity openList() {
        final AddressActivity a = Robolectric.buildActivity(AddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class)).setup().get();
        // The list loads asynchronously, so the helper returns only once at least one row is
        // shown.
        TestSupport.waitFor(() -> rows(a) > 0);
        return a;
    }

    static LRecyclerView list(AddressActivity a) {
        return (LRecyclerView) a.findViewById(R.id.list);
    }

    static int rows(AddressActivity a) {
        // The adapter holds one extra item before the rows and one after, so 2 is subtracted here
        // and row i sits at adapter position i + 1.
        return list(a).getAdapter().getItemCount() - 2;
    }

    static View row(AddressActivity a, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // row only works for rows on screen after the idle.
        return list(a).findViewHolderForAdapterPosition(i + 1).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void type(AddAddressActivity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** One tap a frame: ButterKnife drops a second tap in the same frame. */
    static void click(View v) {
        // The idle before the tap lets the previous tap's frame pass, so this tap is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void addressBook() {
        final AddressActivity a = openList();
        View r0 = row(a, 0);
        // The seeded first row is address 1, marked as the default; row 1 is address 2, not the
        // default.
        assertEquals("王小明|13800000001|东四大街1号", text(r0, R.id.txt_username) + "|" + text(r0, R.id.txt_userphone) + "|" + text(r0, R.id.txt_addr));
        assertTrue(r0.findViewById(R.id.txt_check).isSelected());
        assertFalse(row(a, 1).findViewById(R.id.txt_check).isSelected());

        click(row(a, 1).findViewById(R.id.txt_check));
        // Tapping the check on row 1 makes address 2 the default and clears address 1, and the
        // list reloads with both rows.
        TestSupport.waitFor(() -> address(2).getIntValue("default") == 1 && rows(a) == 2);
        assertEquals(0, address(1).getIntValue("default"));
        TestSupport.waitFor(() -> row(a, 1).findViewById(R.id.txt_check).isSelected() && !row(a, 0).findViewById(R.id.txt_check).isSelected());

        click(row(a, 0).findViewById(R.id.img_del));
        // Deleting row 0 removes record 1, leaving address 2 as the only row.
        TestSupport.waitFor(() -> address(1) == null && rows(a) == 1);
        assertEquals("南京东路100号", text(row(a, 0), R.id.txt_addr));

        // Tapping a row finishes the list with result code 2 and the chosen Bean_Address under
        // "data".
        row(a, 0).performClick();
        assertTrue(a.isFinishing());
        assertEquals(2, shadowOf(a).getResultCode());
        assertEquals(2, ((Bean_Address) shadowOf(a).getResultIntent().getSerializableExtra("data")).getId());
    }

    @Test
    public void addressPagesLoadOnce() {
        // Twenty-three clones with ids 100 to 122 plus the two seeded rows make 25 addresses in
        // total.
        for (int i = 0; i < 23; i++) {
            JSONObject x = address(2).clone();
            x.put("id", 100 + i);
            addresses().add(x);
        }
        final AddressActivity a = openList();
        // The first page shows 20 rows; scrolling to the footer loads the last 5, and a second
        // scroll loads nothing more.
        assertEquals(20, rows(a));
        list(a).scrollToPosition(rows(a) + 1);
        TestSupport.waitFor(() -> rows(a) == 25);
        list(a).scrollToPosition(rows(a) + 1);
        TestSupport.settle(300);
        assertEquals(25, rows(a));
        row(a, 24).performClick();
        // The clones are appended after the seeded rows, so the last row, index 24, is id 122.
        assertEquals(122, ((Bean_Address) shadowOf(a).getResultIntent().getSerializableExtra("data")).getId());
    }

    static AddAddressActivity openForm(Intent intent) {
        // setClass retargets the given intent while keeping its extras, so an edit intent's "data"
        // reaches the form.
        return Robolectric.buildActivity(AddAddressActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), AddAddressActivity.class)).setup().get();
    }

    static Intent editIntent(int id) {
        final AddressActivity list = openList();
        // Taps the edit icon on each row until the started intent carries the wanted id, and
        // throws AssertionError if no row has it.
        for (int i = 0; i < rows(list); i++) {
            click(row(list, i).findViewById(R.id.img_edit));
            Intent n = shadowOf(list).getNextStartedActivity();
            if (((Bean_Address) n.getSerializableExtra("data")).getId() == id) return n;
        }
        throw new AssertionError("no address " + id);
    }

    @Test
    public void addAndEditAddress() {
        final AddressActivity list = openList();
        shadowOf(list).clickMenuItem(R.id.action_add);
        Intent add = shadowOf(list).getNextStartedActivity();
        final AddAddressActivity f = openForm(add);
        assertEquals("添加地址", f.getSupportActionBar().getTitle());
        type(f, R.id.edt_name, "赵小六");
        type(f, R.id.edt_phone, "13900000009");
        type(f, R.id.edit_email_code, "215000");
        click(f.findViewById(R.id.txt_area));
        View menu = popup().getContentView();
        ((ListView) menu.findViewById(R.id.list_province)).performItemClick(null, 2, 2);
        ((ListView) menu.findViewById(R.id.list_city)).performItemClick(null, 1, 1);
        ((ListView) menu.findViewById(R.id.list_district)).performItemClick(null, 2, 2);
        assertEquals("江苏省\t苏州市\t姑苏区", text(f.getWindow().getDecorView(), R.id.txt_area));
        assertFalse(popup().isShowing());

        // With the permission granted and a last known GPS location set, the location tap fills
        // the address from the geocoder shadow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) f.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
        click(f.findViewById(R.id.img_location));
        TestSupport.waitFor(() -> text(f.getWindow().getDecorView(), R.id.edit_addr).equals(TestSupport.FixedGeocoder.ADDRESS));
        click(f.findViewById(R.id.btn_addr_default));
        shadowOf(f).clickMenuItem(R.id.action_save);
        TestSupport.waitFor(f::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(f).getResultCode());
        // The new record gets id 5, stores the area codes for the chosen names and is marked
        // default, which clears the default on address 1.
        assertEquals("赵小六 13900000009 215000 320000 320500 320508 1", fields(5, "accept_name mobile zip province city area default"));
        assertEquals(0, address(1).getIntValue("default"));
        shadowOf(list).receiveResult(add, 2, null);
        // The result makes the list reload, and the new address appears as the third row.
        TestSupport.waitFor(() -> rows(list) == 3 && text(row(list, 2), R.id.txt_username).equals("赵小六"));

        final AddAddressActivity e = openForm(editIntent(2));
        View form = e.getWindow().getDecorView();
        assertEquals("地址修改", e.getSupportActionBar().getTitle());
        // The edit form is prefilled from record 2 and its default toggle is off; only the street
        // is changed, so area 310101 and default 0 stay as they were.
        assertEquals("上海市\t上海市\t黄浦区\t|王小明|200001|南京东路100号", text(form, R.id.txt_area) + "|" + text(form, R.id.edt_name) + "|"
                + text(form, R.id.edit_email_code) + "|" + text(form, R.id.edit_addr));
        assertFalse(((ToggleButton) e.findViewById(R.id.btn_addr_default)).isToggleOn());
        type(e, R.id.edit_addr, "南京东路200号");
        shadowOf(e).clickMenuItem(R.id.action_save);
        TestSupport.waitFor(e::isFinishing);
        assertEquals("南京东路200号 310101 0", fields(2, "address area default"));
    }

    @Test
    public void addressFormChecks() {
        final AddAddressActivity f = openForm(new Intent());
        int before = addresses().size();
        String[] steps = {null, "请输入收货人姓名", "赵小六", "请输入收货人手机", "13900000009", "请输入收货地址", "人民路1号", "请输入邮编", "215000", "请选择区域"};
        int[] ids = {0, R.id.edt_name, R.id.edt_phone, R.id.edit_addr, R.id.edit_email_code};
        // Each pass fills one more field and saves again: on k = 1 nothing is typed; on k = 3
        // ids[1] gets steps[2], and so on. The toasts therefore come in the order name, phone,
        // address, zip, area.
        for (int k = 1; k < steps.length; k += 2) {
            if (k > 1) type(f, ids[k / 2], steps[k - 1]);
            shadowOf(f).clickMenuItem(R.id.action_save);
            assertEquals(steps[k], ShadowToast.getTextOfLatestToast());
        }
        // After the refusals, the settle confirms that no record was added and the form stayed
        // open.
        TestSupport.settle(200);
        assertEquals(before, addresses().size());
        assertFalse(f.isFinishing());

        // Tapping the area field a second time closes the popup it opened.
        click(f.findViewById(R.id.txt_area));
        assertTrue(popup().isShowing());
        click(f.findViewById(R.id.txt_area));
        assertFalse(popup().isShowing());

        // No location permission is granted in this test, so the location tap leaves the typed
        // address unchanged.
        click(f.findViewById(R.id.img_location));
        TestSupport.settle(300);
        assertEquals("人民路1号", text(f.getWindow().getDecorView(), R.id.edit_addr));

        final AddAddressActivity e = openForm(editIntent(2));
        // The record is deleted after the form has opened, so saving the edit is refused by the
        // server and the form stays open.
        addresses().remove(address(2));
        shadowOf(e).clickMenuItem(R.id.action_save);
        TestSupport.waitFor(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(e.isFinishing());
        assertNull(address(2));
    }
}
