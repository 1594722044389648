/*
 * Loads five categories on two levels into DBManagerCategory, then checks lookups by parent id, by
 * recommend flag and by a comma-separated id string. A second updateData with one row shows the
 * earlier rows are gone.
 */
package com.melvonix;

import android.app.Application;

import com.list.bean.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Category lookups the category screens and the goods editor rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBManagerCategoryTest {

    private static Category category(int id, int parentId, String name, int recommend) {
        Category c = new Category();
        c.setId(id);
        c.setParent_id(parentId);
        c.setName(name);
        c.setRecommend(recommend);
        return c;
    }

    /**
     * Keeps the rows' order, so each assertion checks both which ids come back and their order.
     */
    private static List<Integer> ids(List<Category> list) {
        List<Integer> ids = new ArrayList<>();
        for (Category c : list) {
            ids.add(c.getId());
        }
        return ids;
    }

    @Test
    public void lookupsByParentRecommendAndIds() {
        DBManagerCategory db = DBManagerCategory.getInstance(RuntimeEnvironment.getApplication());
        db.updateData(Arrays.asList(
                category(1, 0, "服装", 1), category(2, 0, "数码", 0),
                category(3, 1, "男装", 1), category(4, 1, "女装", 0), category(5, 2, "手机", 0)));

        List<Category> top = db.getCategroys(0);
        assertEquals(Arrays.asList(1, 2), ids(top));
        // The returned list must accept an insert at the front; the lookups after it check that
        // later queries still return only stored rows.
        top.add(0, category(0, 0, "全部", 0));
        assertEquals("男装", db.getCategroys(1).get(0).getName());
        assertEquals(Arrays.asList(3, 4), ids(db.getCategroys(1)));
        assertEquals(Arrays.asList(1, 3), ids(db.getCategroysRec()));
        // The id string ends with a trailing comma, which must not add a row; an empty string must
        // give an empty list, not an error.
        assertEquals(Arrays.asList(3, 5), ids(db.getCategroys("3,5,")));
        assertEquals(0, db.getCategroys("").size());

        // A single row replaces the table: ids 1, 3, 4 and 5 vanish from both lookups, and id 2,
        // now stored with recommend 1, becomes the only recommended row.
        db.updateData(Arrays.asList(category(2, 0, "数码", 1)));
        assertEquals(Arrays.asList(2), ids(db.getCategroys(0)));
        assertEquals(Arrays.asList(2), ids(db.getCategroysRec()));
    }
}
