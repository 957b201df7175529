/*
 * Keeps the car_type table in step with GraphCarType objects: it lists active types, upserts a
 * single type, and bulk-saves a list. Lists are ordered by sort descending, then by name under
 * Android's UNICODE collation. The bulk save sends one IN query to learn which ids are stored,
 * updates each of those rows, drops it from the input list, and writes all remaining types in one
 * multi-row INSERT.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.welvazo.claimdibike.common.log.Logger;
import com.telvetro.claimdilibrary.graph.GraphCarType;

import java.util.ArrayList;
import java.util.List;

public class CarTypeRepo extends BaseRepo {

    public CarTypeRepo(Context context) {
        super(context);
    }

    /**
     * Only rows with is_active equal to 1 are returned; an empty table gives an empty list.
     */
    public List<GraphCarType> getCarTypes() {
        List<GraphCarType> cars = new ArrayList<>();

        String q = "SELECT * FROM car_type WHERE " + CarTypeCol.is_active + " = 1 "
                + "ORDER BY " + CarTypeCol.sort + " DESC , " + CarTypeCol.name + " COLLATE UNICODE";
        Cursor cursor = db.rawQuery(q, null);
        if (cursor.moveToFirst()) {
            do {
                GraphCarType carType = cursor2CarType(cursor);
                cars.add(carType);
            } while (cursor.moveToNext());
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }
        return cars;
    }

    /**
     * Probes for the id first: on a hit it rewrites name, is_active and sort, otherwise it inserts
     * a row that includes the id.
     */
    public void saveCarType(GraphCarType carType) {
        ContentValues values = new ContentValues();
        values.put(CarTypeCol.name.toString(), carType.getName());
        values.put(CarTypeCol.is_active.toString(), carType.isActive() ? 1 : 0);
        values.put(CarTypeCol.sort.toString(), carType.getSort());

        String q = "SELECT * FROM car_type WHERE " + CarTypeCol.id + " = ?";
        Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(carType.getId())});
        if (cursor.moveToFirst()) {
            // มีอยู่แล้วอัพเดทข้อมูล
            db.update("car_type", values, "" + CarTypeCol.id + " = ?", new String[]{String.valueOf(carType.getId())});
        } else {
            //to do insert new
            values.put(CarTypeCol.id.toString(), carType.getId());
            db.insert("car_type", null, values);
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * is_active maps to true only when the stored integer is exactly 1.
     */
    private GraphCarType cursor2CarType(Cursor cursor) {
        GraphCarType carType = new GraphCarType();
        carType.setId(cursor.getString(cursor.getColumnIndex(CarTypeCol.id.toString())));
        carType.setName(cursor.getString(cursor.getColumnIndex(CarTypeCol.name.toString())));
        carType.setIsActive(cursor.getInt(cursor.getColumnIndex(CarTypeCol.is_active.toString())) == 1);
        carType.setSort(cursor.getInt(cursor.getColumnIndex(CarTypeCol.sort.toString())));
        return carType;
    }

    /**
     * Changes the input list: updated types are removed from it, and the types left afterwards are
     * the ones that were inserted.
     */
    public void save(List<GraphCarType> carTypes) {
        String query = "SELECT * FROM car_type WHERE " + CarTypeCol.id + " IN (";
        String listId = "";
        for (int i = 0; i < carTypes.size(); i++) {
            listId = listId + " " + DatabaseUtils.sqlEscapeString(String.valueOf(carTypes.get(i).getId())) + ",";
        }
        // Trims the comma after the last quoted id; with an empty input, listId stays empty, the
        // lookup becomes IN (), matches no row, and nothing is written.
        listId = listId.isEmpty() ? listId : listId.substring(0, (listId.length() - 1));
        query += listId + ")";
        Logger.logInfo(query);
        Cursor cursor = db.rawQuery(query, null);

        List<String> checkList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                checkList.add(cursor.getString(cursor.getColumnIndex(CarTypeCol.id.toString())));
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }

        /*
         * loop ข้อมูลที่ update ถ้าที่มีใน database ที่เป็น Id เดียวกัน ให้ upadate ที่เเหลือให้ insert ทั้งก้อน
         *  */
        if (checkList.size() > 0) {
            // Example: input ids 1, 2, 3 with 2 and 3 stored; each stored one is updated and
            // removed in turn, leaving only 1 for insert. The break after remove stops the inner
            // loop before the shifted indices are used.
            for (int i = 0; i < checkList.size(); i++) {
                for (int j = 0; j < carTypes.size(); j++) {
                    if (checkList.get(i).equals(carTypes.get(j).getId())) {
                        update(carTypes.get(j));
                        carTypes.remove(j);
                        break;
                    }
                }
            }
        }

        if (carTypes.size() > 0) {
            insert(carTypes);
        }
    }

    /**
     * Puts all rows into a single statement, with no batch limit, unlike the car_model insert.
     */
    private void insert(List<GraphCarType> list) {
        String query = "INSERT INTO car_type (" + CarTypeCol.id + " , " + CarTypeCol.name + " , " + CarTypeCol.is_active + " , " + CarTypeCol.sort + ") VALUES ";
        String listValue = "";
        for (int i = 0; i < list.size(); i++) {
            listValue = listValue + " (" + DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getId())) + " , " + DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getName())) + ", '" + (list.get(i).isActive() ? 1 : 0) + "', '"+list.get(i).sort+"'),";
        }
        // Removes the trailing comma left by the last tuple.
        listValue = listValue.isEmpty() ? listValue : listValue.substring(0, (listValue.length() - 1));
        query += listValue;
        Logger.logInfo(query);
        db.execSQL(query);
    }

    /**
     * Rewrites the non-key columns of the row whose id matches.
     */
    private void update(GraphCarType carType) {
        ContentValues values = new ContentValues();
        values.put(CarTypeCol.name.toString(), carType.getName());
        values.put(CarTypeCol.is_active.toString(), carType.isActive() ? 1 : 0);
        values.put(CarTypeCol.sort.toString(), carType.getSort());
        db.update("car_type", values, "" + CarTypeCol.id + " = ?", new String[]{carType.getId()});
    }

    public enum CarTypeCol {
        id, name, is_active, sort
    }
}
