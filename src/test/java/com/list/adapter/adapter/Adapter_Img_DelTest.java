/*
 * Binds one Adapter_Img_Del view holder twice: first to the empty-string item, then to a picture
 * name. It checks that the check view's visibility is set on every bind, hidden for the empty item
 * and shown again for the picture.
 */
package com.list.adapter.adapter;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.cn.altetix.R;
import com.list.base.SuperViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The row that showed the add slot shows its delete mark again once it holds a picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Adapter_Img_DelTest {

    @Test
    public void addSlotRowReusedForAPictureShowsItsDeleteMark() {
        Application app = RuntimeEnvironment.getApplication();
        Adapter_Img_Del adapter = new Adapter_Img_Del(app);
        // The list is mutable, and the empty string at the end is the item that shows as the add
        // slot.
        adapter.setDataList(new ArrayList<>(Arrays.asList("a.png", "")));
        SuperViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        // Binding position 1 first leaves the holder in the add-slot state with the mark GONE. The
        // next bind to position 0 then proves the mark is set back to VISIBLE, not left over from
        // the last bind.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.getView(R.id.check).getVisibility());
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.getView(R.id.check).getVisibility());
    }
}
