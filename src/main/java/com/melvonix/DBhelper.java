/*
 * SQLiteOpenHelper for one local database file. On first creation onCreate runs the three table
 * definitions that the managers hold as constants. onUpgrade does nothing, so raising DB_version
 * leaves existing tables unchanged.
 */
package com.melvonix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：购物车、分类、搜索历史
 */
public class DBhelper extends SQLiteOpenHelper {

    public static final String DB_name = "altetix.db";
    public static final int DB_version = 1;

    public static DBhelper newInstance(Context context) {
        // Uses the application context, so the helper never holds a reference to an activity.
        return new DBhelper(context.getApplicationContext());
    }

    private DBhelper(Context context) {
        super(context, DB_name, null, DB_version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DBManagerShoppingCar.createTable);
        db.execSQL(DBManagerCategory.createTable);
        db.execSQL(DBManagerSearch.createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
