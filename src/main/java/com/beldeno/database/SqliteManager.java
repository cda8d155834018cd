package com.beldeno.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Opens the region database, built on first open from assets/regions.txt: one province a line,
 * followed by its cities, each as a name and its pinyin. Province ids follow the line order from 1.
 */
public class SqliteManager extends SQLiteOpenHelper {
	private final Context context;

	public SqliteManager(Context context) {
		super(context, "region.db", null, 1);
		this.context = context;
	}

	/** Null when the database cannot be opened or built. */
	public SQLiteDatabase openDatabase() {
		try {
			return getReadableDatabase();
		} catch (SQLiteException e) {
			return null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE T_Province (ProID INTEGER PRIMARY KEY, ProName TEXT)");
		db.execSQL("CREATE TABLE T_City (CityName TEXT, Pinyin TEXT, ProID INTEGER)");
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getAssets().open("regions.txt"), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.trim().split(" ");
				ContentValues province = new ContentValues();
				province.put("ProName", parts[0]);
				long proId = db.insert("T_Province", null, province);
				for (int i = 1; i + 1 < parts.length; i += 2) {
					ContentValues city = new ContentValues();
					city.put("CityName", parts[i]);
					city.put("Pinyin", parts[i + 1]);
					city.put("ProID", proId);
					db.insert("T_City", null, city);
				}
			}
		} catch (IOException e) {
			throw new SQLiteException("regions.txt: " + e.getMessage());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
