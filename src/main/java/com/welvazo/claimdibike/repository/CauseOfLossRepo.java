/*
 * Stores cause-of-loss records in the SQLite table cause_of_loss and maps each row to or from a
 * GraphCause, using the db handle inherited from BaseRepo. Reads turn each cursor row into a
 * GraphCause through cursor2CauseOfLoss. saveCauseOfLoss writes one record: it checks whether the
 * id exists, then updates or inserts. The batch save asks which ids already exist, updates those
 * one at a time, removes them from the caller's list and sends the rest to insert as a single
 * multi-row INSERT.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.welvazo.claimdibike.common.log.Logger;
import com.telvetro.claimdilibrary.graph.GraphCause;

import java.util.ArrayList;
import java.util.List;

public class CauseOfLossRepo extends BaseRepo {
    public CauseOfLossRepo(Context context) {
        super(context);
    }

    /**
     * Only active rows are returned, ordered by name under the UNICODE collation. An empty table
     * gives an empty list, never null.
     */
    public List<GraphCause> getCauseOfLosses() {
        List<GraphCause> graphOccurrenceAreas = new ArrayList<>();

        String sql = "SELECT * "
                + "FROM cause_of_loss "
                + "WHERE " + CauseOfLossCol.is_active + " = 1 "
                + "ORDER BY " + CauseOfLossCol.name + " COLLATE UNICODE";

        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                GraphCause graphOccurrenceArea = cursor2CauseOfLoss(cursor);
                graphOccurrenceAreas.add(graphOccurrenceArea);
            } while (cursor.moveToNext());
        }

        if (!cursor.isClosed()) cursor.close();

        return graphOccurrenceAreas;
    }

    /**
     * Upsert keyed on id. The id goes into the values only on the insert path, because on the
     * update path it is matched in the WHERE clause. This method writes name and is_active only.
     */
    public void saveCauseOfLoss(GraphCause graphCauseOfLoss) {
        ContentValues values = new ContentValues();
        values.put(CauseOfLossCol.name.toString(), graphCauseOfLoss.getName());
        values.put(CauseOfLossCol.is_active.toString(), (graphCauseOfLoss.isActive()) ? 1 : 0);

        String sql = "SELECT * "
                + "FROM cause_of_loss "
                + "WHERE " + CauseOfLossCol.id + " = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(graphCauseOfLoss.getId())});

        if (cursor.moveToFirst()) {
            String whereClause = CauseOfLossCol.id + " = ?";
            String[] whereArgs = {String.valueOf(graphCauseOfLoss.getId())};

            db.update("cause_of_loss", values, whereClause, whereArgs);
        } else {
            values.put(CauseOfLossCol.id.toString(), graphCauseOfLoss.getId());
            db.insert("cause_of_loss", null, values);
        }

        if (!cursor.isClosed()) cursor.close();
    }

    /**
     * is_active maps to true only when the stored value is exactly 1. Columns other than id, name
     * and is_active are not read.
     */
    private GraphCause cursor2CauseOfLoss(Cursor cursor) {
        GraphCause graphCauseOfLoss = new GraphCause();
        graphCauseOfLoss.setId(cursor.getString(cursor.getColumnIndex(CauseOfLossCol.id.toString())));
        graphCauseOfLoss.setName(cursor.getString(cursor.getColumnIndex(CauseOfLossCol.name.toString())));
        graphCauseOfLoss.setIsActive(cursor.getInt(cursor.getColumnIndex(CauseOfLossCol.is_active.toString())) == 1);
        return graphCauseOfLoss;
    }

    public enum CauseOfLossCol {
        id,
        name,
        is_active,
        sort
    }

    /**
     * The caller's list is changed in place, so it must be mutable. Example: ids A, B and C, with
     * A and C already stored. The query becomes "IN ( 'A', 'B', 'C')" and dupArr gets A and C.
     * Both are updated and removed, and insert then receives only B, which is also all the list
     * holds after the call.
     */
    public void save(List<GraphCause> arr) {
        String sql = "SELECT * FROM cause_of_loss WHERE " + CauseOfLossCol.id + " IN (";

        String strIn = "";

        for (int i = 0; i < arr.size(); i++) {
            strIn += " " + DatabaseUtils.sqlEscapeString(String.valueOf(arr.get(i).getId())) + ",";
        }

        // Drops the comma left after the last escaped id.
        strIn = (!strIn.isEmpty()) ? strIn.substring(0, strIn.length() - 1) : strIn;

        sql += strIn + ")";

        Logger.logInfo(sql);

        Cursor cursor = db.rawQuery(sql, null);

        List<String> dupArr = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                String id = cursor.getString(cursor.getColumnIndex(CauseOfLossCol.id.toString()));
                dupArr.add(id);
            } while (cursor.moveToNext());

        }

        if (!cursor.isClosed()) cursor.close();

        // rows already stored are updated and dropped from the list; the rest are inserted
        if (dupArr.size() > 0) {
            for (int i = 0; i < dupArr.size(); i++) {
                for (int j = 0; j < arr.size(); j++) {
                    // The break stops the inner scan right after remove shifts later items down.
                    // As a result, each stored id updates only the first list item with that id. A
                    // second item with the same id stays in the list and goes to insert.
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
     * One tuple is built per item, in the header's column order. For example, id "7", name "Fire",
     * active and sort 3 give " ('7' , 'Fire', '1', '3')". sqlEscapeString quotes id and name and
     * doubles any embedded quote. String.valueOf turns a null name into the text 'null'.
     */
    private void insert(List<GraphCause> arr) {
        String sql = "INSERT INTO cause_of_loss ("
                + CauseOfLossCol.id + " , "
                + CauseOfLossCol.name + " , "
                + CauseOfLossCol.is_active + " , "
                + CauseOfLossCol.sort
                + ") VALUES ";

        String valueSql = "";

        for (int i = 0; i < arr.size(); i++) {
            valueSql += " (" + DatabaseUtils.sqlEscapeString(String.valueOf(arr.get(i).getId()))
                    + " , " + DatabaseUtils.sqlEscapeString(String.valueOf(arr.get(i).getName()))
                    + ", '" + ((arr.get(i).isActive()) ? 1 : 0)
                    + "', '" + arr.get(i).sort
                    + "'),";
        }

        valueSql = (!valueSql.isEmpty()) ? valueSql.substring(0, valueSql.length() - 1) : valueSql;

        sql += valueSql;

        Logger.logInfo(sql);

        db.execSQL(sql);
    }

    /**
     * Overwrites name, is_active and sort on the row matching the id. Nothing is inserted when no
     * row matches.
     */
    private void update(GraphCause graphCause) {
        ContentValues values = new ContentValues();
        values.put(CauseOfLossCol.name.toString(), graphCause.getName());
        values.put(CauseOfLossCol.is_active.toString(), (graphCause.isActive()) ? 1 : 0);
        values.put(CauseOfLossCol.sort.toString(), graphCause.getSort());

        String whereClause = CauseOfLossCol.id + " = ?";
        String[] whereArgs = {graphCause.getId()};

        db.update("cause_of_loss", values, whereClause, whereArgs);
    }
}
