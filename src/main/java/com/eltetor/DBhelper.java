/*
 * Keeps a SQLite copy of the area list and builds Area trees from it. The first time the database
 * file is created, onCreate makes the table and loads every row of the raw resource, giving each
 * row a level one more than its parent's. getProvince reads all rows back as a tree, and getArea
 * looks up a single row by code and level.
 */
package com.eltetor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cn.altetix.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 省市区数据库，首次打开时从 res/raw/area.csv（code,name,parent）导入
 */
public class DBhelper extends SQLiteOpenHelper {

    public static final String DB_name = "area.db";
    public static final String TB_name = "area";
    public static final String TB_field_code = "code";
    public static final String TB_field_name = "name";
    public static final String TB_field_parent = "parent";
    public static final String TB_field_level = "level";

    private static DBhelper instance;
    private Context appContext;

    public static DBhelper getInstance(Context context) {
        // A new helper is made only when none exists or the application context changed, so normal
        // calls share one instance.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new DBhelper(context);
        }
        return instance;
    }

    public DBhelper(Context context) {
        // Version 1 with an empty onUpgrade means the CSV is imported only where area.db does not
        // exist yet.
        super(context.getApplicationContext(), DB_name, null, 1);
        appContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TB_name + "("
                + TB_field_code + " TEXT PRIMARY KEY, "
                + TB_field_name + " TEXT, "
                + TB_field_parent + " TEXT, "
                + TB_field_level + " INTEGER);");
        Map<String, Integer> levels = new HashMap<>();
        // Parent code "0" is the root at level 0, so a row whose parent is 0 gets level 1.
        levels.put("0", 0);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    appContext.getResources().openRawResource(R.raw.area), "UTF-8"));
            // The first line is a header and is skipped.
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                // A plain comma split means names cannot contain commas. A row with fewer than
                // three fields is skipped, and extra fields are ignored.
                String[] item = line.split(",");
                if (item.length < 3) {
                    continue;
                }
                // Each parent must appear earlier in the file than its children; otherwise
                // levels.get returns null and unboxing throws. Example: P with parent 0 gets level
                // 1, C with parent P gets 2, and D with parent C gets 3.
                int level = levels.get(item[2]) + 1;
                levels.put(item[0], level);
                ContentValues cv = new ContentValues();
                cv.put(TB_field_code, item[0]);
                cv.put(TB_field_name, item[1]);
                cv.put(TB_field_parent, item[2]);
                cv.put(TB_field_level, level);
                db.insert(TB_name, null, cv);
            }
            reader.close();
        } catch (IOException e) {
            // Rows inserted before a read error stay in the table.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 省列表，每个省带其市、区
     */
    public ArrayList<Area> getProvince() {
        ArrayList<Area> provinces = new ArrayList<>();
        Map<String, Area> map = new HashMap<>();
        // Sorting by level, then file order, puts every parent before its children, so the map
        // lookup below finds any parent already built.
        Cursor cursor = getReadableDatabase().query(TB_name, null, null, null, null, null,
                TB_field_level + ", rowid");
        while (cursor.moveToNext()) {
            Area area = new Area(cursor.getString(cursor.getColumnIndex(TB_field_code)),
                    cursor.getString(cursor.getColumnIndex(TB_field_name)));
            map.put(area.getCode(), area);
            Area parent = map.get(cursor.getString(cursor.getColumnIndex(TB_field_parent)));
            // A row whose parent is not in the map is kept only at level 1; at other levels it is
            // dropped.
            if (parent != null) {
                parent.getChildren().add(area);
            } else if (cursor.getInt(cursor.getColumnIndex(TB_field_level)) == 1) {
                provinces.add(area);
            }
        }
        cursor.close();
        return provinces;
    }

    public Area getProvinceArea(String code) {
        return getArea(code, 1);
    }

    public Area getCityArea(String code) {
        return getArea(code, 2);
    }

    public Area getDistrictArea(String code) {
        return getArea(code, 3);
    }

    private Area getArea(String code, int level) {
        if (code == null) {
            return null;
        }
        Area area = null;
        // The level is bound as text and SQLite converts it for the INTEGER column, so getCityArea
        // with a province code returns null.
        Cursor cursor = getReadableDatabase().query(TB_name, null,
                TB_field_code + " = ? and " + TB_field_level + " = ?",
                new String[]{code, String.valueOf(level)}, null, null, null);
        if (cursor.moveToFirst()) {
            area = new Area(code, cursor.getString(cursor.getColumnIndex(TB_field_name)));
        }
        cursor.close();
        return area;
    }
}
