/*
 * Stores damage-level records in the SQLite table damage_level and converts rows to and from
 * GraphDamageLevel, using the db handle from BaseRepo. Reads can fetch one row by id or all active
 * rows; both build objects with cursor2DamageLevel. saveDamageLevel upserts one record after
 * checking whether its id exists. The batch save finds the ids already stored, updates those
 * individually, removes them from the caller's list and inserts whatever remains in one statement.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.welvazo.claimdibike.common.log.Logger;
import com.telvetro.claimdilibrary.graph.GraphDamageLevel;

import java.util.ArrayList;
import java.util.List;

public class DamageLevelRepo extends BaseRepo {
    public DamageLevelRepo(Context context) {
        super(context);
    }

    /**
     * Returns null when no row has this id. If several rows match, only the first row of the
     * cursor is used.
     */
    public GraphDamageLevel getDamageLevel(String id) {
        GraphDamageLevel graphDamageLevel = null;

        String sql = "SELECT * "
                + "FROM damage_level "
                + "WHERE " + DamageLevelCol.id + " = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});

        if (cursor.moveToFirst()) {
            graphDamageLevel = cursor2DamageLevel(cursor);
        }

        if (!cursor.isClosed()) cursor.close();

        return graphDamageLevel;
    }

    /**
     * Only active rows are returned, highest sort value first; rows with equal sort are then
     * ordered by name under the UNICODE collation. An empty result is an empty list.
     */
    public List<GraphDamageLevel> getDamageLevels() {
        List<GraphDamageLevel> graphOccurrenceAreas = new ArrayList<>();

        String sql = "SELECT * "
                + "FROM damage_level "
                + "WHERE " + DamageLevelCol.is_active + " = 1 "
                + "ORDER BY " + DamageLevelCol.sort + " DESC , " + DamageLevelCol.name + " COLLATE UNICODE";

        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                GraphDamageLevel graphOccurrenceArea = cursor2DamageLevel(cursor);
                graphOccurrenceAreas.add(graphOccurrenceArea);
            } while (cursor.moveToNext());
        }

        if (!cursor.isClosed()) cursor.close();

        return graphOccurrenceAreas;
    }

    /**
     * id is added to the values only when inserting, because on the update path it is the WHERE
     * key. This method writes name, is_active and sort.
     */
    public void saveDamageLevel(GraphDamageLevel graphDamageLevel) {
        ContentValues values = new ContentValues();
        values.put(DamageLevelCol.name.toString(), graphDamageLevel.getName());
        values.put(DamageLevelCol.is_active.toString(), (graphDamageLevel.isActive()) ? 1 : 0);
        values.put(DamageLevelCol.sort.toString(), graphDamageLevel.getSort());

        String sql = "SELECT * "
                + "FROM damage_level "
                + "WHERE " + DamageLevelCol.id + " = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(graphDamageLevel.getId())});

        if (cursor.moveToFirst()) {
            String whereClause = DamageLevelCol.id + " = ?";
            String[] whereArgs = {graphDamageLevel.getId()};

            db.update("damage_level", values, whereClause, whereArgs);
        } else {
            values.put(DamageLevelCol.id.toString(), graphDamageLevel.getId());
            db.insert("damage_level", null, values);
        }

        if (!cursor.isClosed()) cursor.close();
    }

    /**
     * Reads id, name and is_active, where is_active becomes true only when the stored value is 1.
     * The sort column is not read into the object.
     */
    private GraphDamageLevel cursor2DamageLevel(Cursor cursor) {
        GraphDamageLevel graphDamageLevel = new GraphDamageLevel();
        graphDamageLevel.setId(cursor.getString(cursor.getColumnIndex(DamageLevelCol.id.toString())));
        graphDamageLevel.setName(cursor.getString(cursor.getColumnIndex(DamageLevelCol.name.toString())));
        graphDamageLevel.setIsActive(cursor.getInt(cursor.getColumnIndex(DamageLevelCol.is_active.toString())) == 1);
        return graphDamageLevel;
    }

    public enum DamageLevelCol {
        id,
        name,
        is_active,
        sort
    }

    /**
     * Changes the passed list in place. For example, with ids X and Y where only Y is stored, the
     * query returns Y. Y is updated and removed from the list, and insert receives just X.
     */
    public void save(List<GraphDamageLevel> arr) {
        String sql = "SELECT * FROM damage_level WHERE " + DamageLevelCol.id + " IN (";

        String strIn = "";

        for (int i = 0; i < arr.size(); i++) {
            strIn += " " + DatabaseUtils.sqlEscapeString(String.valueOf(arr.get(i).getId())) + ",";
        }

        // Removes the trailing comma after the last id.
        strIn = (!strIn.isEmpty()) ? strIn.substring(0, strIn.length() - 1) : strIn;

        sql += strIn + ")";

        Logger.logInfo(sql);

        Cursor cursor = db.rawQuery(sql, null);

        List<String> dupArr = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                String id = cursor.getString(cursor.getColumnIndex(DamageLevelCol.id.toString()));
                dupArr.add(id);
            } while (cursor.moveToNext());

        }

        if (!cursor.isClosed()) cursor.close();

        // rows already stored are updated and dropped from the list; the rest are inserted
        if (dupArr.size() > 0) {
            for (int i = 0; i < dupArr.size(); i++) {
                for (int j = 0; j < arr.size(); j++) {
                    // The break ends the scan as soon as one item has been updated and removed, so
                    // the shifted indexes are never walked. Only the first item carrying a stored
                    // id is updated; any later duplicate stays in the list and is inserted.
                    if (dupArr.get(i).equals(arr.get(j).getId())) {
                        update(arr.get(j));
                        arr.remove(j);
                        break;
                    }
                }
            }
        }

        if (arr.size() > 0) {
            insert(arr);
        }

    }

    /**
     * Emits one tuple per item, such as " ('4' , 'Minor', '0', '2')" for id 4, name Minor,
     * inactive, sort 2. is_active and sort are written as quoted text. id and name are escaped by
     * sqlEscapeString.
     */
    private void insert(List<GraphDamageLevel> arr) {
        String sql = "INSERT INTO damage_level ("
                + DamageLevelCol.id + " , "
                + DamageLevelCol.name + " , "
                + DamageLevelCol.is_active + " , "
                + DamageLevelCol.sort
                + ") VALUES ";

        String valueSql = "";

        for (int i = 0; i < arr.size(); i++) {
            valueSql += " (" + DatabaseUtils.sqlEscapeString(String.valueOf(arr.get(i).getId()))
                    + " , " + DatabaseUtils.sqlEscapeString(String.valueOf(arr.get(i).getName()))
                    + ", '" + ((arr.get(i).isActive()) ? 1 : 0)
                    + "', '" + arr.get(i).sort
                    + "'),";
        }

        // The substring cuts the final comma so the VALUES list ends on the last tuple.
        valueSql = (!valueSql.isEmpty()) ? valueSql.substring(0, valueSql.length() - 1) : valueSql;

        sql += valueSql;

        Logger.logInfo(sql);

        db.execSQL(sql);
    }

    /**
     * Overwrites name, is_active and sort on the row whose id matches. If no row matches, nothing
     * changes.
     */
    private void update(GraphDamageLevel graphDamageLevel) {
        ContentValues values = new ContentValues();
        values.put(DamageLevelCol.name.toString(), graphDamageLevel.getName());
        values.put(DamageLevelCol.is_active.toString(), (graphDamageLevel.isActive()) ? 1 : 0);
        values.put(DamageLevelCol.sort.toString(), graphDamageLevel.getSort());

        String whereClause = DamageLevelCol.id + " = ?";
        String[] whereArgs = {graphDamageLevel.getId()};

        db.update("damage_level", values, whereClause, whereArgs);
    }
}
