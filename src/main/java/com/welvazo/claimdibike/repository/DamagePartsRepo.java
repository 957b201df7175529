/*
 * Stores damage-part records in the SQLite table damage_part and maps them to and from
 * GraphDamageParts, including their type and category_type columns. Lookups by id and the list of
 * active parts both build objects with cursor2DamgeParts. saveDamageParts upserts a single record.
 * The batch save queries which ids exist, updates those one by one, strips them from the caller's
 * list and inserts the remainder in one multi-row INSERT. PartType supplies a display label for
 * each part type.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.welvazo.claimdibike.common.log.Logger;
import com.telvetro.claimdilibrary.graph.GraphDamageParts;

import java.util.ArrayList;
import java.util.List;

public class DamagePartsRepo extends BaseRepo {
    public DamagePartsRepo(Context context) {
        super(context);
    }

    /**
     * Returns null when no row has this id; otherwise the first matching row is used.
     */
    public GraphDamageParts getDamageParts(String id) {
        GraphDamageParts graphDamageParts = null;

        String sql = "SELECT * "
                + "FROM damage_part "
                + "WHERE " + DamagePartsCol.id + " = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});

        if (cursor.moveToFirst()) {
            graphDamageParts = cursor2DamgeParts(cursor);
        }

        if (!cursor.isClosed()) cursor.close();

        return graphDamageParts;
    }

    /**
     * Only active parts are returned, highest sort first and then by name under the UNICODE
     * collation. An empty result is an empty list.
     */
    public List<GraphDamageParts> getDamageParts() {
        List<GraphDamageParts> graphOccurrenceAreas = new ArrayList<>();

        String sql = "SELECT * "
                + "FROM damage_part "
                + "WHERE " + DamagePartsCol.is_active + " = 1 "
                + "ORDER BY " + DamagePartsCol.sort + " DESC , " + DamagePartsCol.name + " COLLATE UNICODE";

        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                GraphDamageParts graphOccurrenceArea = cursor2DamgeParts(cursor);
                graphOccurrenceAreas.add(graphOccurrenceArea);
            } while (cursor.moveToNext());
        }

        if (!cursor.isClosed()) cursor.close();

        return graphOccurrenceAreas;
    }

    /**
     * The id is put into the values only on the insert path. This single-record path writes name,
     * is_active and sort but not type or category_type.
     */
    public void saveDamageParts(GraphDamageParts graphDamageParts) {
        ContentValues values = new ContentValues();
        values.put(DamagePartsCol.name.toString(), graphDamageParts.getName());
        values.put(DamagePartsCol.is_active.toString(), (graphDamageParts.isActive()) ? 1 : 0);
        values.put(DamagePartsCol.sort.toString(), graphDamageParts.getSort());

        String sql = "SELECT * "
                + "FROM damage_part "
                + "WHERE " + DamagePartsCol.id + " = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(graphDamageParts.getId())});

        if (cursor.moveToFirst()) {
            String whereClause = DamagePartsCol.id + " = ?";
            String[] whereArgs = {graphDamageParts.getId()};

            db.update("damage_part", values, whereClause, whereArgs);
        } else {
            values.put(DamagePartsCol.id.toString(), graphDamageParts.getId());
            db.insert("damage_part", null, values);
        }

        if (!cursor.isClosed()) cursor.close();
    }

    /**
     * Reads id, name, is_active, type and category_type. is_active is true only for a stored 1.
     * sort is not read into the object.
     */
    private GraphDamageParts cursor2DamgeParts(Cursor cursor) {
        GraphDamageParts graphDamageParts = new GraphDamageParts();
        graphDamageParts.setId(cursor.getString(cursor.getColumnIndex(DamagePartsCol.id.toString())));
        graphDamageParts.setName(cursor.getString(cursor.getColumnIndex(DamagePartsCol.name.toString())));
        graphDamageParts.setIsActive(cursor.getInt(cursor.getColumnIndex(DamagePartsCol.is_active.toString())) == 1);
        graphDamageParts.setType(cursor.getString(cursor.getColumnIndex(DamagePartsCol.type.toString())));
        graphDamageParts.setCategoryType(cursor.getString(cursor.getColumnIndex(DamagePartsCol.category_type.toString())));
        return graphDamageParts;
    }

    public enum DamagePartsCol {
        id,
        name,
        is_active,
        sort,
        type,
        category_type,

    }

    /**
     * The passed list is modified. For example, with ids P1, P2 and P3 where P2 is stored, P2 is
     * updated and removed, and P1 and P3 go to insert together. After the call the caller's list
     * holds only P1 and P3.
     */
    public void save(List<GraphDamageParts> arr) {
        String sql = "SELECT * FROM damage_part WHERE " + DamagePartsCol.id + " IN (";

        String strIn = "";

        for (int i = 0; i < arr.size(); i++) {
            strIn += " " + DatabaseUtils.sqlEscapeString(String.valueOf(arr.get(i).getId())) + ",";
        }

        // Cuts the comma after the last escaped id.
        strIn = (!strIn.isEmpty()) ? strIn.substring(0, strIn.length() - 1) : strIn;

        sql += strIn + ")";

        Logger.logInfo(sql);

        Cursor cursor = db.rawQuery(sql, null);

        List<String> dupArr = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                String id = cursor.getString(cursor.getColumnIndex(DamagePartsCol.id.toString()));
                dupArr.add(id);
            } while (cursor.moveToNext());

        }

        if (!cursor.isClosed()) cursor.close();

        // rows already stored are updated and dropped from the list; the rest are inserted
        if (dupArr.size() > 0) {
            for (int i = 0; i < dupArr.size(); i++) {
                for (int j = 0; j < arr.size(); j++) {
                    // Matching stops at the first list item with a stored id, and the break avoids
                    // stepping over the item shifted into slot j by remove. A second item with the
                    // same id is left for insert.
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
     * The VALUES tuples must keep the header's order: id, name, is_active, sort, category_type,
     * type. For example, id 9, name Door, active, sort 1, category C and type car give " ('9' ,
     * 'Door', '1', '1', 'C', 'car' )". Swapping two lines here would silently store values in the
     * wrong columns.
     */
    private void insert(List<GraphDamageParts> arr) {
        String sql = "INSERT INTO damage_part ("
                + DamagePartsCol.id + " , "
                + DamagePartsCol.name + " , "
                + DamagePartsCol.is_active + " , "
                + DamagePartsCol.sort + " , "
                + DamagePartsCol.category_type + " , "
                + DamagePartsCol.type
                + ") VALUES ";

        String valueSql = "";

        for (int i = 0; i < arr.size(); i++) {
            valueSql += " (" + DatabaseUtils.sqlEscapeString(String.valueOf(arr.get(i).getId()))
                    + " , " + DatabaseUtils.sqlEscapeString(String.valueOf(arr.get(i).getName()))
                    + ", '" + ((arr.get(i).isActive()) ? 1 : 0)
                    + "', '" + arr.get(i).sort
                    + "', " + DatabaseUtils.sqlEscapeString(String.valueOf(arr.get(i).getCategoryType()))
                    + ", " + DatabaseUtils.sqlEscapeString(String.valueOf(arr.get(i).getType()))
                    + " ),";
        }

        valueSql = (!valueSql.isEmpty()) ? valueSql.substring(0, valueSql.length() - 1) : valueSql;

        sql += valueSql;

        Logger.logInfo(sql);

        db.execSQL(sql);
    }

    /**
     * Unlike saveDamageParts, this update also writes category_type and type. Nothing happens if
     * no row has the id.
     */
    private void update(GraphDamageParts graphDamageParts) {
        ContentValues values = new ContentValues();
        values.put(DamagePartsCol.name.toString(), graphDamageParts.getName());
        values.put(DamagePartsCol.is_active.toString(), (graphDamageParts.isActive()) ? 1 : 0);
        values.put(DamagePartsCol.sort.toString(), graphDamageParts.getSort());
        values.put(DamagePartsCol.category_type.toString(), graphDamageParts.getCategoryType());
        values.put(DamagePartsCol.type.toString(), graphDamageParts.getType());

        String whereClause = DamagePartsCol.id + " = ?";
        String[] whereArgs = {graphDamageParts.getId()};

        db.update("damage_part", values, whereClause, whereArgs);
    }

    /**
     * Each constant carries a display label that getName returns.
     */
    public enum PartType {
        selectall("เลือกทั้งหมด"),
        car("รถยนต์"),
        bike("รถจักรยานยนต์");

        String name;

        public String getName() {
            return name;
        }

        PartType(String name) {
            this.name = name;
        }
    }
}
