/*
 * Defines the schema of the local cache database: a Food table and a Material table, each holding
 * a JSON text body and a cache timestamp beside an autoincrement id. Both tables are created
 * together on first open. The column-name constants are shared with the Food and Material services
 * that query them.
 */
package com.beldeno.sdk.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BeldenoSQLiteOpenHelper extends SQLiteOpenHelper {

    public static final String TABLE_FOOD = "Food";
    public static final String TABLE_MATERIAL = "Material";

    public static final String KEY_ID = "id";
    public static final String KEY_FOOD_ID = "food_id";
    public static final String KEY_CACHE_DATE = "cache_date";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_MATERIAL_TYPE1 = "Material_type1";
    public static final String KEY_FOOD_LOGIN = "logged_in";

    /**
     * Food rows are looked up by food_id together with logged_in, which is stored as 1 or 0. Only
     * id is a key, so the services decide between insert and update themselves.
     */
    private static final String FOOD_TABLE_CREATE = String.format(
            "create table if not exists %s (%s integer primary key autoincrement, %s integer, %s long, %s text not null, %s integer)",
            TABLE_FOOD, KEY_ID, KEY_FOOD_ID, KEY_CACHE_DATE, KEY_CONTENT, KEY_FOOD_LOGIN);

    private static final String MATERIAL_TABLE_CREATE = String.format(
            "create table if not exists %s (%s integer primary key autoincrement, %s text not null, %s long, %s text not null)",
            TABLE_MATERIAL, KEY_ID, KEY_MATERIAL_TYPE1, KEY_CACHE_DATE, KEY_CONTENT);

    private static final int VERSION = 1;

    public BeldenoSQLiteOpenHelper(Context context, String name) {
        this(context, name, VERSION);
    }

    public BeldenoSQLiteOpenHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public BeldenoSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Runs when the database file is first created; both statements use "if not exists".
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(FOOD_TABLE_CREATE);
        db.execSQL(MATERIAL_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
