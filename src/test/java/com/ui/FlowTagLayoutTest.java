/*
 * Builds a FlowTagLayout in single-check mode with two TagInfo tags, the first preselected. It
 * taps the second tag twice, then checks what the OnTagSelectListener received and which views
 * show selected. The choice is also written back into the TagInfo list the adapter was given.
 */
package com.ui;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Single mode (spec choice, hot search tags): the preselected tag shows selected, and every tap,
 * also on the tag already chosen, reports exactly the tapped position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowTagLayoutTest {

    @Test
    public void singleModeReportsTappedTag() {
        Application app = RuntimeEnvironment.getApplication();
        List<TagInfo> tags = new ArrayList<>(Arrays.asList(new TagInfo(true, "红"), new TagInfo(false, "蓝")));
        final List<List<Integer>> reports = new ArrayList<>();
        FlowTagLayout layout = new FlowTagLayout(app);
        layout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        layout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                reports.add(selectedList);
            }
        });
        layout.setAdapter(new ProperyTagAdapter(app, tags));
        // The preselected flag of the first TagInfo must show on its child view right after
        // setAdapter, before any tap.
        assertTrue(layout.getChildAt(0).isSelected());

        layout.getChildAt(1).performClick();
        // A second tap on the tag already chosen must keep it selected in single mode and still
        // send a report.
        layout.getChildAt(1).performClick();

        // Each tap sends its own report, a list holding only the tapped position, so two lists of
        // [1] and none for position 0.
        assertEquals(Arrays.asList(Arrays.asList(1), Arrays.asList(1)), reports);
        assertFalse(layout.getChildAt(0).isSelected());
        assertTrue(layout.getChildAt(1).isSelected());
        // The adapter's TagInfo list is updated in place, so the caller's tags see the new choice.
        assertTrue(tags.get(1).isSelect());
    }
}
