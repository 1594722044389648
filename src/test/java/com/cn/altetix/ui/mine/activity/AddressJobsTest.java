package com.cn.altetix.ui.mine.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddressJobsTest.FixedGeocoder.class)
public class AddressJobsTest {

    /** The device's geocoder: every fix lies at one street address. */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.CHINA);
            a.setAddressLine(0, "北京市东城区景山前街4号");
            return Collections.singletonList(a);
        }
    }

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.loginAs(1, 0);
    }

    static JSONArray addresses() {
        return StubServer.db().getJSONArray("addresses");
    }

    static JSONObject address(int id) {
        for (Object x : addresses()) if (((JSONObject) x).getIntValue("id") == id) return (JSONObject) x;
        return null;
    }

    static AddressActivity openList() {
        final AddressActivity a = Robolectric.buildActivity(AddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class)).setup().get();
        TestSupport.waitFor(() -> rows(a) > 0);
        return a;
    }

    static int rows(AddressActivity a) {
        return ((LRecyclerView) a.findViewById(R.id.list)).getAdapter().getItemCount() - 2;
    }

    static View row(AddressActivity a, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((LRecyclerView) a.findViewById(R.id.list)).findViewHolderForAdapterPosition(i + 1).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void type(AddAddressActivity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static void pick(ListView list, int i) {
        list.performItemClick(null, i, i);
    }

    @Test
    public void addressBook() {
        final AddressActivity a = openList();
        assertEquals(2, rows(a));
        View r0 = row(a, 0);
        assertEquals("王小明|13800000001|东四大街1号", text(r0, R.id.txt_username) + "|" + text(r0, R.id.txt_userphone) + "|" + text(r0, R.id.txt_addr));
        assertTrue(r0.findViewById(R.id.txt_check).isSelected());
        assertFalse(row(a, 1).findViewById(R.id.txt_check).isSelected());

        row(a, 1).findViewById(R.id.txt_check).performClick();
        TestSupport.waitFor(() -> address(2).getIntValue("default") == 1 && rows(a) == 2);
        assertEquals(0, address(1).getIntValue("default"));
        TestSupport.waitFor(() -> row(a, 1).findViewById(R.id.txt_check).isSelected() && !row(a, 0).findViewById(R.id.txt_check).isSelected());

        shadowOf(a).clickMenuItem(R.id.action_add);
        ShadowActivity.IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AddAddressActivity.class.getName() + " 1 0", add.intent.getComponent().getClassName() + " " + add.requestCode + " " + add.intent.getIntExtra("type", -1));
        row(a, 1).findViewById(R.id.img_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, edit.intent.getIntExtra("type", -1));
        assertEquals(2, ((Bean_Address) edit.intent.getSerializableExtra("data")).getId());

        row(a, 0).findViewById(R.id.img_del).performClick();
        TestSupport.waitFor(() -> address(1) == null && rows(a) == 1);
        assertEquals("南京东路100号", text(row(a, 0), R.id.txt_addr));

        row(a, 0).performClick();
        assertTrue(a.isFinishing());
        assertEquals(2, shadowOf(a).getResultCode());
        assertEquals(2, ((Bean_Address) shadowOf(a).getResultIntent().getSerializableExtra("data")).getId());
    }

    @Test
    public void addressPagesLoadOnce() {
        for (int i = 0; i < 23; i++) {
            JSONObject x = address(2).clone();
            x.put("id", 100 + i);
            addresses().add(x);
        }
        final AddressActivity a = openList();
        assertEquals(20, rows(a));
        final LRecyclerView list = (LRecyclerView) a.findViewById(R.id.list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.waitFor(() -> rows(a) == 25);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.settle(300);
        assertEquals(25, rows(a));
        assertEquals(122, ((Bean_Address) pickLast(a)).getId());
    }

    static Object pickLast(AddressActivity a) {
        LRecyclerView list = (LRecyclerView) a.findViewById(R.id.list);
        list.findViewHolderForAdapterPosition(rows(a)).itemView.performClick();
        return shadowOf(a).getResultIntent().getSerializableExtra("data");
    }
}
