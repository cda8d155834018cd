/*
 * Caches a map of Material lists as one JSON row per material key in the Material table, along
 * with the time it was cached. addOrUpdateMaterialData checks recordExist and then inserts or
 * updates. getMaterialData parses the first matching row back into the map and its timestamp.
 * Unlike the Food cache, the key is bound as a query argument rather than formatted into the
 * clause.
 */
package com.beldeno.sdk.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.reflect.TypeToken;
import com.beldeno.sdk.android.model.Material;
import com.beldeno.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class MaterialSQLiteService extends BeldenoSQLiteService {

    /**
     * The single ? is filled from whereArgs, so the key's characters never become part of the SQL
     * text.
     */
    String where = BeldenoSQLiteOpenHelper.KEY_MATERIAL_TYPE1 + "=?";
    String[] resultColumns = {BeldenoSQLiteOpenHelper.KEY_CONTENT, BeldenoSQLiteOpenHelper.KEY_CACHE_DATE};

    public MaterialSQLiteService(Context context) {
        super(context);
    }

    // Bound value for the where clause; null is bound as the text "null"
    private static String[] whereArgs(String keyOfMaterial) {
        return new String[]{String.valueOf(keyOfMaterial)};
    }

    /**
     * Closes its cursor on both returns.
     */
    public boolean recordExist(String keyOfMaterial) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query(BeldenoSQLiteOpenHelper.TABLE_MATERIAL, resultColumns, where, whereArgs(keyOfMaterial), null, null, null);
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * Returns null when no row matches or the stored content is empty; only the first matching row
     * is read.
     */
    public MaterialWithCacheDate getMaterialData(String keyOfMaterial) {
        MaterialWithCacheDate result = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query(BeldenoSQLiteOpenHelper.TABLE_MATERIAL, resultColumns, where, whereArgs(keyOfMaterial), null, null, null);
        Map<String, List<Material>> materials;
        if (cursor.moveToFirst()) {
            int index = cursor.getColumnIndex(BeldenoSQLiteOpenHelper.KEY_CONTENT);
            if (index > -1) {
                String content = cursor.getString(index);
                if (StringUtil.isEmpty(content)) {
                    cursor.close();
                    return result;
                }
                // A TypeToken keeps the generic map and list types, which Gson needs in order to
                // build Material objects instead of generic maps; a plain class literal cannot
                // carry them.
                Type type = new TypeToken<Map<String, List<Material>>>() {}.getType();
                materials = gson.fromJson(content, type);
                result = new MaterialWithCacheDate();
                result.setMaterialData(materials);
            }
            // The timestamp comes back exactly as addMaterialData or updateMaterialData stored it.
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
     * Decides from a separate recordExist query, so nothing ties that check to the write that
     * follows.
     */
    public void addOrUpdateMaterialData(String keyOfMaterial, Map<String, List<Material>> materialData, long cacheDate) {
        if (recordExist(keyOfMaterial)) {
            updateMaterialData(keyOfMaterial, materialData, cacheDate);
        } else {
            addMaterialData(keyOfMaterial, materialData, cacheDate);
        }
    }


    /**
     * Always inserts; calling it twice for one key leaves two rows, and reads then see only the
     * first.
     */
    public void addMaterialData(String keyOfMaterial, Map<String, List<Material>> materialData, long cacheDate) {
        ContentValues values = new ContentValues();
        values.put(BeldenoSQLiteOpenHelper.KEY_CACHE_DATE, cacheDate);
        values.put(BeldenoSQLiteOpenHelper.KEY_MATERIAL_TYPE1, keyOfMaterial);
        values.put(BeldenoSQLiteOpenHelper.KEY_CONTENT, gson.toJson(materialData));
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.insert(BeldenoSQLiteOpenHelper.TABLE_MATERIAL, null, values);
    }

    /**
     * Writes the material type column with the same key it matches on, so the row keeps its key;
     * if no row matches, nothing changes.
     */
    public void updateMaterialData(String keyOfMaterial, Map<String, List<Material>> materialData, long cacheDate) {
        ContentValues values = new ContentValues();
        values.put(BeldenoSQLiteOpenHelper.KEY_CACHE_DATE, cacheDate);
        values.put(BeldenoSQLiteOpenHelper.KEY_MATERIAL_TYPE1, keyOfMaterial);
        values.put(BeldenoSQLiteOpenHelper.KEY_CONTENT, gson.toJson(materialData));
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.update(BeldenoSQLiteOpenHelper.TABLE_MATERIAL, values, where, whereArgs(keyOfMaterial));
    }

    /**
     * Holder returned by getMaterialData; its date stays 0 if the timestamp column is absent from
     * the cursor.
     */
    public static class MaterialWithCacheDate {
        private long cachedDate;
        private Map<String, List<Material>> materialData;

        public long getCachedDate() {
            return cachedDate;
        }

        public void setCachedDate(long cachedDate) {
            this.cachedDate = cachedDate;
        }

        public Map<String, List<Material>> getMaterialData() {
            return materialData;
        }

        public void setMaterialData(Map<String, List<Material>> materialData) {
            this.materialData = materialData;
        }
    }
}
