/*
 * Shared base for the Food and Material caches: each instance opens beldeno_cache_v3.db through a
 * new helper and keeps one Gson for the JSON rows.
 */
package com.beldeno.sdk.android.database;

import android.content.Context;

import com.google.gson.Gson;

public class BeldenoSQLiteService {

    public static final String NAME = "beldeno_cache_v3.db";
    protected BeldenoSQLiteOpenHelper dbHelper;
    protected Gson gson;

    public BeldenoSQLiteService(Context context) {
        this.dbHelper = new BeldenoSQLiteOpenHelper(context, NAME);
        this.gson = new Gson();
    }
}
