/*
 * Stores and reads the wounded_accident_type lookup rows, each holding an id, name, active flag
 * and sort order. Reads return only active rows, sorted by sort descending and then by name.
 * Writes come in two forms: a single-row upsert that checks the id and then updates or inserts,
 * and a batch save that asks which ids already exist, updates those one by one and inserts the
 * rest with one multi-row INSERT. Column names come from the WoundedAccidentTypeCol enum.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.welvazo.claimdibike.common.log.Logger;
import com.telvetro.claimdilibrary.graph.GraphWoundedAccidentType;

import java.util.ArrayList;
import java.util.List;

public class WoundedAccidentTypeRepo extends BaseRepo {

    public WoundedAccidentTypeRepo(Context context) {
        super(context);
    }

    /**
     * Returns an empty list when no active row exists, and closes the cursor before returning.
     * COLLATE UNICODE is the Android SQLite collation used for Unicode-aware name ordering.
     */
    public List<GraphWoundedAccidentType> getWoundedAccidentTypes() {
        List<GraphWoundedAccidentType> list = new ArrayList<GraphWoundedAccidentType>();
        String sql = "SELECT * FROM wounded_accident_type WHERE " +
                WoundedAccidentTypeCol.is_active + " = 1" +
                " ORDER BY " +
                WoundedAccidentTypeCol.sort + " DESC , " +
                WoundedAccidentTypeCol.name + " COLLATE UNICODE";
        Cursor cur = db.rawQuery(sql, null);
        if (cur.moveToFirst()) {
            do {
                GraphWoundedAccidentType type = cursor2WoundedAccidentType(cur);
                list.add(type);
            } while (cur.moveToNext());
        }
        if (!cur.isClosed()) {
            cur.close();
        }
        return list;
    }

    /**
     * Upserts one row by id. The ContentValues hold only name, is_active and sort so the same set
     * can serve the update, which matches on id; id is added only on the insert path.
     */
    public void saveWoundedAccidentType(GraphWoundedAccidentType type) {
        /////check exist
        ContentValues cv = new ContentValues();
        cv.put(WoundedAccidentTypeCol.name.toString(), type.getName());
        cv.put(WoundedAccidentTypeCol.is_active.toString(), type.isActive() ? 1 : 0);
        cv.put(WoundedAccidentTypeCol.sort.toString(), type.getSort());
        String sql = "SELECT * FROM wounded_accident_type WHERE " +
                WoundedAccidentTypeCol.id + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(type.getId()));
        Cursor cur = db.rawQuery(sql, null);

        if (cur.moveToFirst()) {
            String whereClause = WoundedAccidentTypeCol.id + " = ?";
            String[] whereArgs = {type.getId()};
            db.update("wounded_accident_type", cv, whereClause, whereArgs);
        } else {
            cv.put(WoundedAccidentTypeCol.id.toString(), type.getId());
            db.insert("wounded_accident_type", null, cv);
        }
        if (!cur.isClosed()) {
            cur.close();
        }
    }

    private GraphWoundedAccidentType cursor2WoundedAccidentType(Cursor cur) {
        GraphWoundedAccidentType woundedAccidentType = new GraphWoundedAccidentType();
        woundedAccidentType.setId(cur.getString(cur.getColumnIndex(WoundedAccidentTypeCol.id.toString())));
        woundedAccidentType.setName(cur.getString(cur.getColumnIndex(WoundedAccidentTypeCol.name.toString())));
        woundedAccidentType.setIsActive(cur.getInt(cur.getColumnIndex(WoundedAccidentTypeCol.is_active.toString())) == 1);
        woundedAccidentType.setSort(cur.getInt(cur.getColumnIndex(WoundedAccidentTypeCol.sort.toString())));
        return woundedAccidentType;
    }

    /**
     * Upserts a whole batch. The ids are escaped and joined into one IN clause, for example ids 5
     * and 9 give IN ( '5', '9'), once the trailing comma is cut. The caller's list is changed:
     * each item whose id is found is updated and removed, so on return it holds only the items
     * that were inserted.
     */
    public void save(List<GraphWoundedAccidentType> listWoundedAccidentTypes) {

        String sql = "SELECT * FROM wounded_accident_type WHERE " +
                WoundedAccidentTypeCol.id + " IN (";
        String temp = "";
        for (int i = 0; i < listWoundedAccidentTypes.size(); i++) {
            temp += " " + DatabaseUtils.sqlEscapeString(String.valueOf(listWoundedAccidentTypes.get(i).getId())) + ",";
        }

        temp = !temp.isEmpty() ? temp.substring(0, temp.length() - 1) : temp;
        sql += temp + ")";
        Logger.logInfo(sql);

        Cursor cur = db.rawQuery(sql, null);
        List<String> excraxt = new ArrayList<String>();
        if (cur.moveToFirst()) {
            do {
                String id = cur.getString(cur.getColumnIndex(WoundedAccidentTypeCol.id.toString()));
                excraxt.add(id);

            } while (cur.moveToNext());
        }
        if (!cur.isClosed()) {
            cur.close();
        }

        // For each stored id, the first item with that id is updated and removed; break ends the
        // scan right after the removal, so shifted indices are not read.
        if (excraxt.size() > 0) {
            for (int i = 0; i < excraxt.size(); i++) {
                for (int j = 0; j < listWoundedAccidentTypes.size(); j++) {
                    if (excraxt.get(i).equals(listWoundedAccidentTypes.get(j).getId())) {
                        update(listWoundedAccidentTypes.get(j));
                        listWoundedAccidentTypes.remove(j);
                        break;
                    }
                }
            }
        }

        if (listWoundedAccidentTypes.size() > 0) {
            insert(listWoundedAccidentTypes);
        }
    }

    /**
     * Builds one INSERT with a VALUES tuple per item. id and name are escaped, while is_active and
     * sort are written as quoted text that SQLite converts for INTEGER columns. One active item
     * with id 7, name Minor and sort 3 adds ('7' , 'Minor', '1', '3'). save calls this only with a
     * non-empty list.
     */
    private void insert(List<GraphWoundedAccidentType> listWoundedAccidentTypes) {
        String sql = "INSERT INTO wounded_accident_type (" +
                WoundedAccidentTypeCol.id + " , " +
                WoundedAccidentTypeCol.name + " , " +
                WoundedAccidentTypeCol.is_active + " , " +
                WoundedAccidentTypeCol.sort + ") VALUES ";
        String temp = "";

        for (int i = 0; i < listWoundedAccidentTypes.size(); i++) {
            temp += " (" +
                    DatabaseUtils.sqlEscapeString(String.valueOf(listWoundedAccidentTypes.get(i).getId())) + " , " +
                    DatabaseUtils.sqlEscapeString(String.valueOf(listWoundedAccidentTypes.get(i).getName())) + ", '" +
                    (listWoundedAccidentTypes.get(i).isActive() ? 1 : 0) + "', '" +
                    listWoundedAccidentTypes.get(i).sort + "'),";
        }
        temp = !temp.isEmpty() ? temp.substring(0, temp.length() - 1) : temp;
        sql += temp;
        Logger.logInfo(sql);
        db.execSQL(sql);
    }

    /**
     * Rewrites name, is_active and sort of the row whose id matches; an id with no row changes
     * nothing.
     */
    private void update(GraphWoundedAccidentType listWoundedAccidentTypes) {
        ContentValues cv = new ContentValues();
        cv.put(WoundedAccidentTypeCol.name.toString(), listWoundedAccidentTypes.getName());
        cv.put(WoundedAccidentTypeCol.is_active.toString(), listWoundedAccidentTypes.isActive() ? 1 : 0);
        cv.put(WoundedAccidentTypeCol.sort.toString(), listWoundedAccidentTypes.getSort());

        String whereClause = WoundedAccidentTypeCol.id + " = ?";
        String[] whereArgs = {listWoundedAccidentTypes.getId()};
        db.update("wounded_accident_type", cv, whereClause, whereArgs);
    }

    /**
     * Constant names serve as column names through toString and string concatenation, so renaming
     * one changes the SQL.
     */
    public enum WoundedAccidentTypeCol {
        id,
        name,
        is_active,
        sort
    }
}
