/*
 * Stores search keywords with the time each was last added, and lists them newest first. keyword
 * is the primary key and inserts replace on conflict, so searching the same word again moves it to
 * the front instead of adding a duplicate. getInstance keeps one object per application context,
 * compared by reference.
 */
package com.melvonix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * 搜索历史，最近的在前，同一关键词只留一条
 */
public class DBManagerSearch {

    public static final String TB_name = "search";
    public static final String TB_field_key = "keyword";
    public static final String TB_field_time = "addtime";

    public static final String createTable = "CREATE TABLE " + TB_name + "("
            + TB_field_key + " TEXT PRIMARY KEY, "
            + TB_field_time + " INTEGER);";

    private static DBManagerSearch instance;

    private Context appContext;
    private SQLiteDatabase db;

    public static DBManagerSearch getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new DBManagerSearch(context);
        }
        return instance;
    }

    private DBManagerSearch(Context context) {
        appContext = context.getApplicationContext();
        db = DBhelper.newInstance(context).getWritableDatabase();
    }

    public void addSearch(String key) {
        ContentValues cv = new ContentValues();
        cv.put(TB_field_key, key);
        cv.put(TB_field_time, System.currentTimeMillis());
        db.insertWithOnConflict(TB_name, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<String> getSearc() {
        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = db.query(TB_name, new String[]{TB_field_key}, null, null, null, null,
                TB_field_time + " DESC, rowid DESC");
        while (cursor.moveToNext()) {
            // Column 0 is the only one selected, the keyword.
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }

    public int delAll() {
        // Returns the number of rows deleted.
        return db.delete(TB_name, null, null);
    }
}
