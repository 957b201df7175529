/*
 * Reads and writes rows of the service_type table through the db handle inherited from BaseRepo.
 * Each row maps to a GraphServiceType that also carries whether a percentage is calculated and its
 * default percent. getServiceTypes returns only active rows, ordered by sort descending and then
 * by name in the UNICODE collation. saveServiceType upserts one entry by id. save finds which ids
 * exist in one query, updates those rows and inserts the rest with one multi-row statement.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.welvazo.claimdibike.common.log.Logger;
import com.telvetro.claimdilibrary.graph.GraphServiceType;

import java.util.ArrayList;
import java.util.List;

public class ServiceTypeRepo extends BaseRepo {
	
	public enum ServiceTypeCol {
		id,
		name,
		is_active,
		sort,
		is_cal_percent,
		default_percent
	}
	
	public ServiceTypeRepo(Context context) {
		super(context);
	}

	// Doubles single quotes so the value can sit inside a quoted SQL literal
	private static String escape(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
	
	public List<GraphServiceType> getServiceTypes() {
		List<GraphServiceType> result = new ArrayList<GraphServiceType>();
		String sql = "SELECT * FROM service_type WHERE "
				+ ServiceTypeCol.is_active
				+ " = 1 ORDER BY "
				+ ServiceTypeCol.sort
				+ " DESC , "
				+ ServiceTypeCol.name
				+ " COLLATE UNICODE";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			
			do {
				result.add(cursor2ServiceType(cursor));
			} while (cursor.moveToNext());
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return result;
	}
	
	/**
	 * is_cal_percent is stored as 1 or 0; the id is added to the values only on the insert path,
	 * because the update matches by it.
	 */
	public void saveServiceType(GraphServiceType serviceType) {
		ContentValues values = new ContentValues();
		values.put(ServiceTypeCol.name.toString(), serviceType.getName());
		values.put(ServiceTypeCol.is_active.toString(), serviceType.isActive() ? 1 : 0);
		values.put(ServiceTypeCol.sort.toString(), serviceType.getSort());
		values.put(ServiceTypeCol.is_cal_percent.toString(), serviceType.isCalPercent() ? 1 : 0);
		values.put(ServiceTypeCol.default_percent.toString(), serviceType.getDefaultPercent());
		
		String sql = "SELECT * FROM service_type WHERE "
				+ ServiceTypeCol.id
				+ " = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(serviceType.getId()) });
		if (cursor.moveToFirst()) {
			String whereClause = ServiceTypeCol.id
					+ " = ?";
			String[] whereArgs = { serviceType.getId() };
			db.update("service_type", values, whereClause, whereArgs);
		} else {
			values.put(ServiceTypeCol.id.toString(), serviceType.getId());
			db.insert("service_type", null, values);
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * Both flags read as true only when the stored integer is exactly 1; default_percent is read
	 * as an int.
	 */
	private GraphServiceType cursor2ServiceType(Cursor cursor) {
		GraphServiceType serviceType = new GraphServiceType();
		serviceType.setId(cursor.getString(cursor.getColumnIndex(ServiceTypeCol.id.toString())));
		serviceType.setName(cursor.getString(cursor.getColumnIndex(ServiceTypeCol.name.toString())));
		int isActive = cursor.getInt(cursor.getColumnIndex(ServiceTypeCol.is_active.toString()));
		serviceType.setIsActive((isActive == 1) ? true : false);
		serviceType.setSort(cursor.getInt(cursor.getColumnIndex(ServiceTypeCol.sort.toString())));
		int isPercent = cursor.getInt(cursor.getColumnIndex(ServiceTypeCol.is_cal_percent.toString()));
		serviceType.setCalPercent((isPercent == 1) ? true : false);
		serviceType.setDefaultPercent(cursor.getInt(cursor.getColumnIndex(ServiceTypeCol.default_percent.toString())));
		return serviceType;
	}
	
	/**
	 * Each id is escaped and quoted into the IN list, so ids 4 and 9 give IN ( '4', '9'). Updated
	 * entries are removed from the passed list, which leaves only new entries for insert.
	 */
	public void save(List<GraphServiceType> list) {
		String sql = "SELECT * FROM service_type WHERE "
				+ ServiceTypeCol.id
				+ " IN (";
		
		String param = "";
		for (int i=0; i<list.size(); i++) {
			param += " '" + escape(list.get(i).getId()) + "',";
		}
		
		// An empty list leaves nothing to trim.
		param = !param.isEmpty() ? param.substring(0, param.length() - 1) : param;
		sql = sql + param + ")";
		
		Logger.logInfo(sql);
		Cursor cursor = db.rawQuery(sql, null);
		List<String> idList = new ArrayList<String>();
		
		if (cursor.moveToFirst()) {
			do {
				idList.add(cursor.getString(cursor.getColumnIndex(ServiceTypeCol.id.toString())));
			} while (cursor.moveToNext());
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		// idList holds only ids already in the table; for each one, the first list entry with that
		// id is updated and removed, and the break keeps the loop off the shortened list.
		if (idList.size() > 0) {
			for (int i=0; i<idList.size(); i++) {
				for (int n=0; n<list.size(); n++) {
					if (idList.get(i).equals(list.get(n).getId())) {
						update(list.get(n));
						list.remove(n);
						break;
					}
				}
			}
		}
		
		// Reached only with entries whose ids were not found, so insert never gets an empty list
		// from here.
		if (list.size() > 0) {
			insert(list);
		}
		
	}
	
	/**
	 * The column order here must match the tuple order below: id, name, is_active, sort,
	 * is_cal_percent, default_percent. One entry with both flags true and percent 10 gives ('3' ,
	 * 'Repair', '1', '5', '1', '10').
	 */
	private void insert(List<GraphServiceType> list) {
		String sql = "INSERT INTO service_type ("
				+ ServiceTypeCol.id + " , "
				+ ServiceTypeCol.name + " , "
				+ ServiceTypeCol.is_active + " , "
				+ ServiceTypeCol.sort + " , "
				+ ServiceTypeCol.is_cal_percent + " , "
				+ ServiceTypeCol.default_percent
				+ ") VALUES ";

		String values = "";

		for (int i = 0; i < list.size(); i++) {
			values += " ('" + escape(list.get(i).getId()) + "' , '" + escape(list.get(i).getName()) + "', '"
					+ (list.get(i).isActive() ? 1 : 0) + "', '"
					+ list.get(i).sort + "', '"
					+ (list.get(i).isCalPercent() ? 1 : 0) + "', '"
					+ list.get(i).getDefaultPercent() + "'),";
		}

		sql += values.isEmpty() ? values : values.substring(0,
				values.length() - 1);

		Logger.logInfo(sql);
		db.execSQL(sql);
	}
	
	/**
	 * Rewrites every column except id for the row whose id matches.
	 */
	private void update(GraphServiceType serviceType) {
		ContentValues values = new ContentValues();
		values.put(ServiceTypeCol.name.toString(), serviceType.getName());
		values.put(ServiceTypeCol.is_active.toString(), serviceType.isActive() ? 1 : 0);
		values.put(ServiceTypeCol.sort.toString(), serviceType.getSort());
		values.put(ServiceTypeCol.is_cal_percent.toString(), serviceType.isCalPercent() ? 1 : 0);
		values.put(ServiceTypeCol.default_percent.toString(), serviceType.getDefaultPercent());
		
		String whereClause = ServiceTypeCol.id
				+ " = ?";
		String[] whereArgs = { serviceType.getId() };
		db.update("service_type", values, whereClause, whereArgs);

	}
}
