/*
 * Caches Food objects as JSON rows in the Food table, keyed by food id plus whether the user was
 * logged in, so the two states are kept apart. addOrUpdateFood checks with recordExist and then
 * either inserts or updates. getFood parses the first matching row back into a Food paired with
 * its cache timestamp. Every method gets the writable database from the inherited helper and uses
 * the shared where template.
 */
package com.beldeno.sdk.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldeno.sdk.android.model.Food;
import com.beldeno.utils.StringUtil;

public class FoodSQLiteService extends BeldenoSQLiteService {

    /**
     * Filled by String.format with the id and 1 or 0; id 42 logged in gives food_id="42" and
     * logged_in="1".
     */
    String where = BeldenoSQLiteOpenHelper.KEY_FOOD_ID + "=\"%s\" and " + BeldenoSQLiteOpenHelper.KEY_FOOD_LOGIN + "=\"%s\"";
    String[] resultColumns = {BeldenoSQLiteOpenHelper.KEY_CONTENT, BeldenoSQLiteOpenHelper.KEY_CACHE_DATE};

    public FoodSQLiteService(Context context) {
        super(context);
    }

    /**
     * True when at least one row matches; the finally block closes the cursor even if the query
     * step throws.
     */
    public boolean recordExist(int id,boolean isLoggedIn) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(BeldenoSQLiteOpenHelper.TABLE_FOOD, resultColumns, String.format(where, id,isLoggedIn ? 1 : 0), null, null, null, null);
            if (cursor.moveToFirst()) {
                return true;
            } else {
                return false;
            }
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
    }

    /**
     * Returns null when no row matches or the stored content is empty; when several rows match,
     * only the first is read.
     */
    public FoodWithCacheDate getFood(int id,boolean isLoggedIn) {
        FoodWithCacheDate result = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query(BeldenoSQLiteOpenHelper.TABLE_FOOD, resultColumns, String.format(where, id,isLoggedIn ? 1 : 0), null, null, null, null);
        Food food;
        if (cursor.moveToFirst()) {
            int index = cursor.getColumnIndex(BeldenoSQLiteOpenHelper.KEY_CONTENT);
            if (index > -1) {
                String content = cursor.getString(index);
                if (StringUtil.isEmpty(content)) {
                    cursor.close();
                    return result;
                }
                food = gson.fromJson(content, Food.class);
                result = new FoodWithCacheDate();
                result.setFood(food);
            }
            // Copies the stored timestamp unchanged, so its unit is whatever the caller passed to
            // addFood or updateFood.
            index = cursor.getColumnIndex(BeldenoSQLiteOpenHelper.KEY_CACHE_DATE);
            if (index > -1) {
                long cacheTime = cursor.getLong(index);
                result.setCachedDate(cacheTime);
            }
        } else {
            result = null;
        }
        cursor.close();
        return result;
    }


    /**
     * The check and the write are separate statements with no transaction, so the choice rests on
     * the state recordExist saw.
     */
    public void addOrUpdateFood(Food food, boolean isLogined, long cacheDate) {
        if (recordExist(food.getId(),isLogined)) {
            updateFood(food, isLogined, cacheDate);
        } else {
            addFood(food, isLogined, cacheDate);
        }
    }


    /**
     * Always inserts a new row; calling it for a food already stored leaves two matching rows, and
     * getFood reads only the first of them.
     */
    public void addFood(Food food, boolean isLogined, long cacheDate) {
        ContentValues values = new ContentValues();
        values.put(BeldenoSQLiteOpenHelper.KEY_CACHE_DATE, cacheDate);
        values.put(BeldenoSQLiteOpenHelper.KEY_FOOD_ID, food.getId());
        values.put(BeldenoSQLiteOpenHelper.KEY_CONTENT, gson.toJson(food));
        values.put(BeldenoSQLiteOpenHelper.KEY_FOOD_LOGIN, isLogined ? 1 : 0);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.insert(BeldenoSQLiteOpenHelper.TABLE_FOOD, null, values);
    }

    /**
     * Overwrites every row matching the food id and login flag; if none match, nothing is written.
     */
    public void updateFood(Food food, boolean isLogined, long cacheDate) {
        ContentValues values = new ContentValues();
        values.put(BeldenoSQLiteOpenHelper.KEY_CACHE_DATE, cacheDate);
        values.put(BeldenoSQLiteOpenHelper.KEY_FOOD_ID, food.getId());
        values.put(BeldenoSQLiteOpenHelper.KEY_CONTENT, gson.toJson(food));
        values.put(BeldenoSQLiteOpenHelper.KEY_FOOD_LOGIN, isLogined ? 1 : 0);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.update(BeldenoSQLiteOpenHelper.TABLE_FOOD, values, String.format(where,food.getId(),isLogined ? 1 : 0), null);
    }

    public static class FoodWithCacheDate {
        private long cachedDate;
        private Food food;

        public long getCachedDate() {
            return cachedDate;
        }

        public void setCachedDate(long cachedDate) {
            this.cachedDate = cachedDate;
        }

        public Food getFood() {
            return food;
        }

        public void setFood(Food food) {
            this.food = food;
        }
    }
}
