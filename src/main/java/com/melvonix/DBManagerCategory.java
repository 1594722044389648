/*
 * Caches the server's category list in SQLite and reads it back as Category objects. updateData
 * wipes the table and rewrites every row in one transaction, storing each item's list index in the
 * sort column. Every query orders by sort, so results keep the server's order. All reads go
 * through the private query method, which maps each row back to a Category. getInstance keeps one
 * object per application context and opens a writable database through DBhelper.
 */
package com.melvonix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.list.bean.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统分类：服务器下发的整棵分类树（平铺），按上级、推荐、id 查询
 */
public class DBManagerCategory {

    public static final String TB_name = "category";
    public static final String TB_field_id = "id";
    public static final String TB_field_parentId = "parent_id";
    public static final String TB_field_name = "name";
    public static final String TB_field_pic = "pic";
    public static final String TB_field_recommend = "recommend";
    public static final String TB_field_sort = "sort";

    public static final String createTable = "CREATE TABLE " + TB_name + "("
            + TB_field_id + " INTEGER PRIMARY KEY, "
            + TB_field_parentId + " INTEGER, "
            + TB_field_name + " TEXT, "
            + TB_field_pic + " TEXT, "
            + TB_field_recommend + " INTEGER, "
            + TB_field_sort + " INTEGER);";

    private static DBManagerCategory instance;

    private Context appContext;
    private SQLiteDatabase db;

    public static DBManagerCategory getInstance(Context context) {
        // Builds a new instance when none exists or when the application context differs,
        // comparing by reference.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new DBManagerCategory(context);
        }
        return instance;
    }

    private DBManagerCategory(Context context) {
        appContext = context.getApplicationContext();
        // Each instance gets its own helper, and this database handle stays open for the life of
        // the object.
        db = DBhelper.newInstance(context).getWritableDatabase();
    }

    /**
     * 用服务器的分类整体替换本地分类
     */
    public void updateData(List<Category> categoryList) {
        // A null list leaves the table untouched, while an empty list clears it.
        if (categoryList == null) {
            return;
        }
        // The delete and all inserts share one transaction, so a failure midway rolls back to the
        // old rows.
        db.beginTransaction();
        try {
            db.delete(TB_name, null, null);
            for (int i = 0; i < categoryList.size(); i++) {
                Category category = categoryList.get(i);
                ContentValues cv = new ContentValues();
                cv.put(TB_field_id, category.getId());
                cv.put(TB_field_parentId, category.getParent_id());
                cv.put(TB_field_name, category.getName());
                cv.put(TB_field_pic, category.getPic());
                cv.put(TB_field_recommend, category.getRecommend());
                cv.put(TB_field_sort, i);
                // Replace on conflict means a duplicate id in the input keeps the later entry and
                // its later sort index. For example, ids 3, 5, 3 leave two rows: 5 at sort 1 and 3
                // at sort 2.
                db.insertWithOnConflict(TB_name, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 推荐分类
     */
    public List<Category> getCategroysRec() {
        return query(TB_field_recommend + " = 1", null);
    }

    /**
     * parentId 为 0 时是一级分类
     */
    public List<Category> getCategroys(int parentId) {
        return query(TB_field_parentId + " = ?", new String[]{String.valueOf(parentId)});
    }

    /**
     * ids 形如 "3,7,9" 或 "3,7,"
     */
    public List<Category> getCategroys(String ids) {
        List<String> args = new ArrayList<>();
        StringBuilder where = new StringBuilder();
        if (ids != null) {
            // For "3,7," split drops the trailing empty piece, and blank pieces such as the middle
            // of "3,,7" are skipped. The result is a placeholder list such as "?,?", with the
            // values bound as arguments.
            for (String id : ids.split(",")) {
                if (TextUtils.isEmpty(id.trim())) {
                    continue;
                }
                where.append(where.length() == 0 ? "?" : ",?");
                args.add(id.trim());
            }
        }
        // When no usable id is left, an empty list is returned without touching the database,
        // which also avoids an empty IN ().
        if (args.isEmpty()) {
            return new ArrayList<>();
        }
        return query(TB_field_id + " IN (" + where + ")", args.toArray(new String[args.size()]));
    }

    private List<Category> query(String where, String[] args) {
        List<Category> list = new ArrayList<>();
        // Null columns select all columns, and the lookups below find each column by name.
        Cursor cursor = db.query(TB_name, null, where, args, null, null, TB_field_sort);
        while (cursor.moveToNext()) {
            Category category = new Category();
            category.setId(cursor.getInt(cursor.getColumnIndex(TB_field_id)));
            category.setParent_id(cursor.getInt(cursor.getColumnIndex(TB_field_parentId)));
            category.setName(cursor.getString(cursor.getColumnIndex(TB_field_name)));
            category.setPic(cursor.getString(cursor.getColumnIndex(TB_field_pic)));
            category.setRecommend(cursor.getInt(cursor.getColumnIndex(TB_field_recommend)));
            list.add(category);
        }
        cursor.close();
        return list;
    }
}
