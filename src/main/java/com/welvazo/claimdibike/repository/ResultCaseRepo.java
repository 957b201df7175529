/*
 * Reads and writes rows of the result_case table through the db handle inherited from BaseRepo,
 * turning each row into a GraphResultCase. Reads return only active rows, ordered by sort
 * descending and then by name ignoring case. saveResultCase checks one id and then updates or
 * inserts. save looks up all ids in one query, updates the rows it finds and inserts the rest in
 * one multi-row statement. One instance is kept until reset clears it.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.welvazo.claimdibike.common.log.Logger;
import com.telvetro.claimdilibrary.graph.GraphResultCase;

import java.util.ArrayList;
import java.util.List;

public class ResultCaseRepo extends BaseRepo {

	private static ResultCaseRepo instance;
	Context context;
	public enum ResultCase {
		id,
		name,
		is_active,
		sort
	}

	/**
	 * Builds the instance on the first call with the given context; later calls return it and
	 * ignore their argument.
	 */
	public static ResultCaseRepo getInstance(Context context) {

		if (instance == null) {
			instance = new ResultCaseRepo(context);
		}
		
		return instance;
	}
	
	private ResultCaseRepo(Context context) {
		super(context);
	}

	// Doubles single quotes so the value can sit inside a quoted SQL literal
	private static String escape(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	public List<GraphResultCase> getResultCases() {
		List<GraphResultCase> result = new ArrayList<GraphResultCase>();
		String sql = "SELECT * FROM result_case WHERE "
				+ ResultCase.is_active
				+ " = 1 ORDER BY "
				+ ResultCase.sort
				+ " DESC , "
				+ ResultCase.name
				+ " COLLATE NOCASE";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {

			do {
				result.add(cursor2CarModel(cursor));
			} while (cursor.moveToNext());
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return result;
	}
	
	/**
	 * Returns a blank GraphResultCase, never null, when no active row has the id; if several rows
	 * match, only the first in sort order is used.
	 */
	public GraphResultCase getResultCase(String id) {
		List<GraphResultCase> result = new ArrayList<GraphResultCase>();
		String sql = "SELECT * FROM result_case WHERE "
				+ ResultCase.is_active
				+ " = 1 AND "
				+ ResultCase.id
				+ " = ? ORDER BY "
				+ ResultCase.sort
				+ " DESC , "
				+ ResultCase.name
				+ " COLLATE NOCASE";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(id) });
		GraphResultCase resultCase = new GraphResultCase();
		if (cursor.moveToFirst()) {
			resultCase = cursor2CarModel(cursor);
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return resultCase;
	}
	
	/**
	 * Updates the row when one with the same id exists and otherwise inserts it; the id is in the
	 * values on both paths, so an update rewrites it with the same value.
	 */
	public void saveResultCase(GraphResultCase resultCase) {
		ContentValues values = new ContentValues();
		values.put(ResultCase.name.toString(), resultCase.getName());
		values.put(ResultCase.id.toString(), resultCase.getId());
		values.put(ResultCase.sort.toString(), resultCase.getSort());
		values.put(ResultCase.is_active.toString(), resultCase.isActive() ? 1 : 0);

		String sql = "SELECT * FROM result_case WHERE "
				+ ResultCase.id
				+ " = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(resultCase.getId()) });
		if (cursor.moveToFirst()) {
			String whereClause = ResultCase.id
					+ " = ?";
			String[] whereArgs = { String.valueOf(resultCase.getId()) };
			db.update("result_case", values, whereClause, whereArgs);
		} else {
			values.put(ResultCase.id.toString(), resultCase.getId());
			db.insert("result_case", null, values);
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * Fills only id, name and the active flag, where any stored value other than 1 reads as false.
	 */
	private GraphResultCase cursor2CarModel(Cursor cursor) {
		GraphResultCase resultCase = new GraphResultCase();
		resultCase.setId(cursor.getString(cursor.getColumnIndex(ResultCase.id.toString())));
		resultCase.setName(cursor.getString(cursor.getColumnIndex(ResultCase.name.toString())));
		int isActive = cursor.getInt(cursor.getColumnIndex(ResultCase.is_active.toString()));
		resultCase.setIsActive((isActive == 1) ? true : false);
		return resultCase;
	}
	
	/**
	 * Removes each entry it updates from the passed list, so afterwards the caller's list holds
	 * only the entries that were inserted. For ids a and O'B the query ends in IN ( 'a', 'O''B').
	 */
	public void save(List<GraphResultCase> list) {
		String sql = "SELECT * FROM result_case WHERE "
				+ ResultCase.id
				+ " IN (";
		
		String param = "";
		for (int i=0; i<list.size(); i++) {
			param += " '" + escape(list.get(i).getId()) + "',";
		}
		
		// Drops the trailing comma left by the loop; an empty list leaves param empty.
		param = !param.isEmpty() ? param.substring(0, param.length() - 1) : param;
		sql = sql + param + ")";
		
		Logger.logInfo(sql);
		Cursor cursor = db.rawQuery(sql, null);
		List<String> idList = new ArrayList<String>();
		
		if (cursor.moveToFirst()) {
			do {
				idList.add(cursor.getString(cursor.getColumnIndex(ResultCase.id.toString())));
			} while (cursor.moveToNext());
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		if (idList.size() > 0) {
			for (int i=0; i<idList.size(); i++) {
				for (int n=0; n<list.size(); n++) {
					// The break after removing stops n from walking the shortened list, and each
					// id found in the table updates at most one entry.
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
	 * Builds one INSERT with a tuple per entry and every value quoted, so two entries give VALUES
	 * ('7' , 'A', '1', '3'), ('8' , 'B', '0', '1') once the last comma is cut.
	 */
	private void insert(List<GraphResultCase> list) {
		String sql = "INSERT INTO result_case ("
				+ ResultCase.id + " , "
				+ ResultCase.name + " , "
				+ ResultCase.is_active + " , "
				+ ResultCase.sort
				+ ") VALUES ";

		String values = "";

		for (int i = 0; i < list.size(); i++) {
			values += " ('" + escape(list.get(i).getId()) + "' , '" + escape(list.get(i).getName()) + "', '"
					+ (list.get(i).isActive() ? 1 : 0) + "', '"
					+ list.get(i).sort + "'),";
		}

		sql += values.isEmpty() ? values : values.substring(0,
				values.length() - 1);

		Logger.logInfo(sql);
		db.execSQL(sql);
		
	}
	
	/**
	 * Matches the row by id and leaves the id column out of the values it writes.
	 */
	private void update(GraphResultCase resultCase) {
		ContentValues values = new ContentValues();
		values.put(ResultCase.name.toString(), resultCase.getName());
		values.put(ResultCase.is_active.toString(), resultCase.isActive() ? 1 : 0);
		values.put(ResultCase.sort.toString(), resultCase.getSort());
		
		String whereClause = ResultCase.id
				+ " = ?";
		String[] whereArgs = { resultCase.getId() };
		db.update("result_case", values, whereClause, whereArgs);

	}
	
	public void reset() {
		instance = null;
	}
}
