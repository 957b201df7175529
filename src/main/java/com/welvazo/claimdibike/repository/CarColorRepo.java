/*
 * Reads and writes rows of the car_color table through the db handle inherited from BaseRepo,
 * mapping each row to a GraphCarColor. Readers get only active colors, ordered by sort descending
 * and then by name. Writes come in two forms: a single-row upsert that probes by id, and a bulk
 * save that finds the ids already stored with one IN query, updates those rows one by one, and
 * inserts the rest in a single multi-row INSERT. The enum supplies the column names used in every
 * query, so renaming a constant changes the SQL.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.welvazo.claimdibike.common.log.Logger;
import com.telvetro.claimdilibrary.graph.GraphCarColor;

import java.util.ArrayList;
import java.util.List;

public class CarColorRepo extends BaseRepo {

    public CarColorRepo(Context context) {
        super(context);
    }

    /**
     * Returns a new list, empty when no active row exists; rows whose is_active is not 1 are
     * skipped, and ties on sort fall back to name under Android's UNICODE collation.
     */
    public List<GraphCarColor> getCarColors() {
        List<GraphCarColor> carColors = new ArrayList<>();

        String q = "SELECT * FROM car_color WHERE "+ CarColorCol.is_active +" = 1 "
                + "ORDER BY "+CarColorCol.sort+" DESC , " + CarColorCol.name + " COLLATE UNICODE" ;
        Cursor cursor = db.rawQuery(q, null);
        if (cursor.moveToFirst()) {
            do {
                GraphCarColor graphCarColor = cursor2CarColor(cursor);
                carColors.add(graphCarColor);
            } while (cursor.moveToNext());
        }

        // The cursor is closed only after every row has been copied into an object, so the
        // returned list does not depend on it.
        if (!cursor.isClosed()){ cursor.close();}
        return carColors;
    }

    /**
     * Upserts one color: a SELECT by id decides between UPDATE and INSERT, and the id is added to
     * values only on the insert path, so an update never rewrites the key.
     */
    public void saveCarColor(GraphCarColor carColor){
        ContentValues values = new ContentValues();
        values.put(CarColorCol.name.toString(),carColor.getName());
        values.put(CarColorCol.is_active.toString(),carColor.isActive() ? 1 : 0);
        values.put(CarColorCol.sort.toString(),carColor.getSort());

        String q = "SELECT * FROM car_color WHERE "+CarColorCol.id+" = ?";
        Cursor cursor = db.rawQuery(q, new String[] { String.valueOf(carColor.getId()) });
        if (cursor.moveToFirst()){
            // มีอยู่แล้วอัพเดทข้อมูล
            db.update("car_color", values , ""+CarColorCol.id+" = ?", new String[] { carColor.getId() });
        } else {
            //to do insert new
            values.put(CarColorCol.id.toString(),carColor.getId());
            db.insert("car_color", null ,values);
        }
        if (!cursor.isClosed()){ cursor.close(); }
    }

    /**
     * Reads the current cursor row by column name, so column order in the table does not matter;
     * is_active becomes true only for the stored value 1.
     */
    private GraphCarColor cursor2CarColor(Cursor cursor) {
        GraphCarColor graphCarColor = new GraphCarColor();
        graphCarColor.setId(cursor.getString(cursor.getColumnIndex(CarColorCol.id.toString())));
        graphCarColor.setName(cursor.getString(cursor.getColumnIndex(CarColorCol.name.toString())));
        graphCarColor.setIsActive((cursor.getInt(cursor.getColumnIndex(CarColorCol.is_active.toString())) == 1));
        graphCarColor.setSort(cursor.getInt(cursor.getColumnIndex(CarColorCol.sort.toString())));
        return graphCarColor;
    }

    /**
     * Bulk upsert that changes the caller's list: matched colors are removed from it, so
     * afterwards the list holds only the colors that were inserted.
     */
    public void save(List<GraphCarColor> carColors) {
        String query = "SELECT * FROM car_color WHERE "+ CarColorCol.id +" IN (";
        String listId = "";
        for (int i = 0; i < carColors.size(); i++) {
            // Each id is quoted by sqlEscapeString and followed by a comma; for ids A and B this
            // builds " 'A', 'B'," and the next line trims the last comma.
            listId = listId + " " + DatabaseUtils.sqlEscapeString(String.valueOf(carColors.get(i).getId())) + ",";
        }
        listId = listId.isEmpty() ? listId : listId.substring(0, (listId.length() - 1));
        query += listId + ")";
        Logger.logInfo(query);
        Cursor cursor = db.rawQuery(query, null);

        List<String> checkList = new ArrayList<>();
        if (cursor.moveToFirst()){
            do {
                checkList.add(cursor.getString(cursor.getColumnIndex(CarColorCol.id.toString())));
            }while (cursor.moveToNext());
        }
        if (!cursor.isClosed()){ cursor.close(); }

        /*
        * loop ข้อมูลที่ update ถ้าที่มีใน database ที่เป็น Id เดียวกัน ให้ upadate ที่เเหลือให้ insert ทั้งก้อน
        *  */
        if (checkList.size() > 0){
            // Each stored id is matched to the first list entry with an equal id, which is updated
            // and then removed; the break right after the removal keeps the shifted indices from
            // being used. If the input holds the same id twice, only the first copy is matched, so
            // the second reaches insert. Example: input A, B, C with only B stored updates B and
            // inserts A and C.
            for (int i = 0; i < checkList.size(); i++) {
                for (int j = 0; j < carColors.size(); j++) {
                    if (checkList.get(i).equals(carColors.get(j).getId())){
                        update(carColors.get(j));
                        carColors.remove(j);
                        break;
                    }
                }
            }
        }

        if (carColors.size() > 0) {
            insert(carColors);
        }
    }

    /**
     * Builds one INSERT with a VALUES tuple per color; id and name are escaped, while is_active
     * and sort are written as quoted literals. Callers pass a non-empty list, since an empty one
     * would leave nothing after VALUES.
     */
    private void insert(List<GraphCarColor> list) {
        String query = "INSERT INTO car_color (" + CarColorCol.id + " , " + CarColorCol.name + " , " + CarColorCol.is_active + " , " + CarColorCol.sort + ") VALUES ";
        String listValue = "";
        for (int i = 0; i < list.size(); i++) {
            listValue = listValue + " (" + DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getId())) + " , " + DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getName())) + ", '" + (list.get(i).isActive() ? 1 : 0) + "', '"+list.get(i).sort+"'),";
        }
        listValue = listValue.isEmpty() ? listValue : listValue.substring(0, (listValue.length() - 1));
        query += listValue;
        Logger.logInfo(query);
        db.execSQL(query);
    }

    /**
     * Rewrites name, is_active and sort of the row whose id matches; the id serves only as the
     * key.
     */
    private void update(GraphCarColor color) {
        ContentValues values = new ContentValues();
        values.put(CarColorCol.name.toString(),color.getName());
        values.put(CarColorCol.is_active.toString(),color.isActive() ? 1 : 0);
        values.put(CarColorCol.sort.toString(),color.getSort());
        db.update("car_color", values , ""+ CarColorCol.id +" = ?", new String[] { color.getId() });
    }

    public enum CarColorCol {
        id, name, is_active, sort
    }
}
