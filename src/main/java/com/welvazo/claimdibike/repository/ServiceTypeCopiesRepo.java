/*
 * Reads and writes rows of the service_type_copies table through the db handle inherited from
 * BaseRepo, mapping each row to a GraphServiceTypeCopies with id, name, active flag, price and
 * sort. getServiceTypes returns only active rows, ordered by sort descending and then by name in
 * the UNICODE collation. saveServiceType upserts one entry by id. save looks up all ids at once,
 * updates the rows it finds and passes the rest to insert as one multi-row statement. Each call of
 * the public constructor makes a new instance.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.welvazo.claimdibike.common.log.Logger;
import com.telvetro.claimdilibrary.graph.GraphServiceTypeCopies;

import java.util.ArrayList;
import java.util.List;

public class ServiceTypeCopiesRepo extends BaseRepo {
	
	public enum ServiceTypeCol {
		id,
		name,
		is_active,
		price,
		sort
	}
	
	public ServiceTypeCopiesRepo(Context context) {
		super(context);
	}

	// Doubles single quotes so the value can sit inside a quoted SQL literal
	private static String escape(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
	
	public List<GraphServiceTypeCopies> getServiceTypes() {
		List<GraphServiceTypeCopies> result = new ArrayList<GraphServiceTypeCopies>();
		String sql = "SELECT * FROM service_type_copies WHERE "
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
	 * Checks for an existing row by id, then updates it, or inserts it with the id added to the
	 * values.
	 */
	public void saveServiceType(GraphServiceTypeCopies serviceType) {
		ContentValues values = new ContentValues();
		values.put(ServiceTypeCol.name.toString(), serviceType.getName());
		values.put(ServiceTypeCol.is_active.toString(), serviceType.isActive() ? 1 : 0);
		values.put(ServiceTypeCol.price.toString(), serviceType.getPrice());
		values.put(ServiceTypeCol.sort.toString(), serviceType.getSort());
		
		String sql = "SELECT * FROM service_type_copies WHERE "
				+ ServiceTypeCol.id
				+ " = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(serviceType.getId()) });
		if (cursor.moveToFirst()) {
			String whereClause = ServiceTypeCol.id
					+ " = ?";
			String[] whereArgs = { serviceType.getId() };
			db.update("service_type_copies", values, whereClause, whereArgs);
		} else {
			values.put(ServiceTypeCol.id.toString(), serviceType.getId());
			db.insert("service_type_copies", null, values);
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * Price is read as text and parsed, so a null or non-integer price makes Integer.parseInt
	 * throw NumberFormatException; is_active counts as true only when it equals 1.
	 */
	private GraphServiceTypeCopies cursor2ServiceType(Cursor cursor) {
		GraphServiceTypeCopies serviceType = new GraphServiceTypeCopies();
		serviceType.setId(cursor.getString(cursor.getColumnIndex(ServiceTypeCol.id.toString())));
		serviceType.setName(cursor.getString(cursor.getColumnIndex(ServiceTypeCol.name.toString())));
		int isActive = cursor.getInt(cursor.getColumnIndex(ServiceTypeCol.is_active.toString()));
		serviceType.setIsActive((isActive == 1) ? true : false);
		serviceType.setPrice(
				Integer.parseInt(
					cursor.getString(
							cursor.getColumnIndex(ServiceTypeCol.price.toString())
							)
					));
		serviceType.setSort(cursor.getInt(cursor.getColumnIndex(ServiceTypeCol.sort.toString())));
		return serviceType;
	}
	
	/**
	 * Entries that match a stored id are updated and removed from the passed list, so the caller's
	 * list changes; whatever remains is inserted.
	 */
	public void save(List<GraphServiceTypeCopies> list) {
		String sql = "SELECT * FROM service_type_copies WHERE "
				+ ServiceTypeCol.id
				+ " IN (";
		
		String param = "";
		for (int i=0; i<list.size(); i++) {
			param += " '" + escape(list.get(i).getId()) + "',";
		}
		
		// Cuts the trailing comma so the list reads like ( 'a', 'b').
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
		if (idList.size() > 0) {
			for (int i=0; i<idList.size(); i++) {
				for (int n=0; n<list.size(); n++) {
					// Stops at the first match for this id, which also keeps the inner loop from
					// running over the list that remove has just shortened.
					if (idList.get(i).equals(list.get(n).getId())) {
						update(list.get(n));
						list.remove(n);
						break;
					}
				}
			}
		}
		
		if (list.size() > 0) {
			insert(list);
		}
		
	}
	
	/**
	 * Quotes every value, writing booleans as '1' or '0' and price and sort as text, with single
	 * quotes in id and name doubled by escape; one entry gives VALUES ('5' , 'Copy', '1', '200',
	 * '2').
	 */
	private void insert(List<GraphServiceTypeCopies> list) {
		String sql = "INSERT INTO service_type_copies ("
				+ ServiceTypeCol.id + " , "
				+ ServiceTypeCol.name + " , "
				+ ServiceTypeCol.is_active + " , "
				+ ServiceTypeCol.price + " , "
				+ ServiceTypeCol.sort
				+ ") VALUES ";

		String values = "";

		for (int i = 0; i < list.size(); i++) {
			values += " ('" + escape(list.get(i).getId()) + "' , '" + escape(list.get(i).getName()) + "', '"
					+ (list.get(i).isActive() ? 1 : 0) + "', '"
					+ list.get(i).getPrice() + "', '"
					+ list.get(i).sort + "'),";
		}

		sql += values.isEmpty() ? values : values.substring(0,
				values.length() - 1);

		Logger.logInfo(sql);
		db.execSQL(sql);
	}
	
	/**
	 * Writes every column except id, matching the row by id.
	 */
	private void update(GraphServiceTypeCopies serviceType) {
		ContentValues values = new ContentValues();
		values.put(ServiceTypeCol.name.toString(), serviceType.getName());
		values.put(ServiceTypeCol.is_active.toString(), serviceType.isActive() ? 1 : 0);
		values.put(ServiceTypeCol.price.toString(), serviceType.getPrice());
		values.put(ServiceTypeCol.sort.toString(), serviceType.getSort());
		
		String whereClause = ServiceTypeCol.id
				+ " = ?";
		String[] whereArgs = { serviceType.getId() };
		db.update("service_type_copies", values, whereClause, whereArgs);

	}
}
