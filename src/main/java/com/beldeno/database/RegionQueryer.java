/*
 * Reads provinces and cities from a SQLite database opened through SqliteManager and caches the
 * results in fields. queryPrivinceAndCities fills provinces and then the per-province city lists.
 * queryCities fills a flat, name-sorted list, optionally filtered. Each query only replaces its
 * own field, and only when the database opens. Callers read the results through the getters
 * afterwards.
 */
package com.beldeno.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.beldeno.beans.City;

import java.util.ArrayList;
import java.util.List;

public class RegionQueryer {

	private static final String PROVICNE_TABLE_NAME = "T_Province";
	
	private static final String PROVICNE_COLUMN_NAME = "ProName";

	private static final String CITY_TABLE_NAME = "T_City";
	
	private static final String CITY_COLUMN_NAME = "CityName";
	
	private static final String CITY_COLUMN_PINYIN = "Pinyin";
	
	private static final String WHERE = "ProID=?";
	private static final String WHERE_LIKE = "CityName like ?";
	
	private static final String ORDER_BY = CITY_COLUMN_NAME + " asc";
	
	private SqliteManager dbManager;
	
	/**
	 * Province names in the order the query returns them; null until a successful
	 * queryPrivinceAndCities or setProvinces.
	 */
	private List<String> provinces;
	
	/**
	 * Built from cities on the first getCityStrings call and reused afterwards.
	 */
	private SparseArray<List<String>> cityStrings;
	
	/**
	 * Keyed by zero-based province position, which is ProID minus one.
	 */
	private SparseArray<List<City>> cities;
	
	/**
	 * Holds the result of the latest queryCities call; each call replaces it.
	 */
	private List<City> allCities;
	public RegionQueryer(Context context){
		this.dbManager = new SqliteManager(context);
	}
	
	/**
	 * Provinces must load first because queryCity uses their count to choose which ProIDs to
	 * query. If openDatabase returns null, the earlier results stay unchanged.
	 */
	public void queryPrivinceAndCities(){
		SQLiteDatabase db = dbManager.openDatabase();
		if(db != null){
			queryProvince(db);
			queryCity(db);	
		}
	}
	
	public void queryCities(String keyword){
		SQLiteDatabase db = dbManager.openDatabase();
		if(db != null)
			queryAllCities(db,keyword);
	}
	
	private void queryAllCities(SQLiteDatabase db,String keyword){
		Cursor pCursor = null;
		try{
			if(keyword==null){
				pCursor = db.query(CITY_TABLE_NAME, new String[]{CITY_COLUMN_NAME,CITY_COLUMN_PINYIN}, null, null, 
						null, null, ORDER_BY);
			}else{
				// The keyword is wrapped in % on both sides, so "an" matches any city name that
				// contains it; % or _ typed by the user also act as LIKE wildcards.
				pCursor = db.query(CITY_TABLE_NAME, new String[]{CITY_COLUMN_NAME,CITY_COLUMN_PINYIN}, WHERE_LIKE, new String[]{"%" + keyword + "%"}, 
						null, null, ORDER_BY);
			}
			
			int columnIndex = pCursor.getColumnIndex(CITY_COLUMN_NAME);
			
			int pinyinIndex = pCursor.getColumnIndex(CITY_COLUMN_PINYIN);
			
			// A new list on each call, so results from earlier searches never accumulate.
			allCities = new ArrayList<City>();
			
			while(pCursor.moveToNext()){
				String name = pCursor.getString(columnIndex);
				String pinyin = pCursor.getString(pinyinIndex);
				allCities.add(new City(name,pinyin));
			}
		}finally{
			if(pCursor != null)
				pCursor.close();
		}
	}
	
	private void queryProvince(SQLiteDatabase db){
		Cursor pCursor = null;
		try{
			pCursor = db.query(PROVICNE_TABLE_NAME, new String[]{PROVICNE_COLUMN_NAME}, null, null, null, null, null);
			int columnIndex = pCursor.getColumnIndex(PROVICNE_COLUMN_NAME);
			
			provinces = new ArrayList<String>();
			
			while(pCursor.moveToNext()){
				String p = pCursor.getString(columnIndex);
				provinces.add(p);
			}
		}finally{
			if(pCursor != null)
				pCursor.close();
		}
	}
	
	private void queryCity(SQLiteDatabase db){
		if(provinces != null){
			cities = new SparseArray<List<City>>();
			// ProIDs are taken to run 1..n. With 3 provinces it queries ProID 1, 2 and 3 and
			// stores them at keys 0, 1 and 2. These keys line up with indexes in provinces only if
			// the province query returns rows in ProID order.
			int i=1;
			for(; i<=provinces.size(); i++){
				Cursor cCursor = null;
				try{
					cCursor = db.query(CITY_TABLE_NAME, new String[]{CITY_COLUMN_NAME,CITY_COLUMN_PINYIN}, WHERE, new String[]{String.valueOf(i)}, 
							null, null, null);
					
					int columnIndex = cCursor.getColumnIndex(CITY_COLUMN_NAME);
					
					int pinyinIndex = cCursor.getColumnIndex(CITY_COLUMN_PINYIN);
					
					List<City> pCities = new ArrayList<City>();
					
					while(cCursor.moveToNext()){
						String name = cCursor.getString(columnIndex);
						String pinyin = cCursor.getString(pinyinIndex);
						pCities.add(new City(name,pinyin));
					}
					
					cities.put(i - 1, pCities);
				}finally{
					if(cCursor != null)
						cCursor.close();
				}
			}
		}
	}

	public List<String> getProvinces() {
		return provinces;
	}

	public void setProvinces(List<String> provinces) {
		this.provinces = provinces;
	}


	public SparseArray<List<City>> getCities() {
		return cities;
	}
	
	/**
	 * Requires cities to be loaded, with keys 0..size-1 all present, as queryCity produces them.
	 * Once built, the result is cached, so later changes to cities do not appear here.
	 */
	public SparseArray<List<String>> getCityStrings(){
		if(cityStrings == null){
			cityStrings = new SparseArray<List<String>>();
			for(int i=0; i<cities.size(); i++){
				List<String> c = new ArrayList<String>();
				for(City city : cities.get(i)){
					c.add(city.getCityName());
				}
				
				cityStrings.put(i, c);
			}
		}
		
		return cityStrings;
	}

	public void setCities(SparseArray<List<City>> cities) {
		this.cities = cities;
	}

	public List<City> getAllCities() {
		return allCities;
	}

	public void setAllCities(List<City> allCities) {
		this.allCities = allCities;
	}
	
	
}
