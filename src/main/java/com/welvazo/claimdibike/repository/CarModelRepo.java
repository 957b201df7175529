/*
 * Reads and writes the car_model table, mapping rows to GraphCarModel objects that carry a
 * brand_id. Two readers return active models: either all of them ordered by name under the UNICODE
 * collation, or only those of one brand ordered case-insensitively. Saving has two paths: a
 * single-row upsert that probes by id, and a bulk save that finds stored ids with one IN query,
 * updates those rows, and inserts the remainder. The bulk insert splits rows into INSERT
 * statements of at most 450 rows each.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.welvazo.claimdibike.common.log.Logger;
import com.telvetro.claimdilibrary.graph.GraphCarModel;

import java.util.ArrayList;
import java.util.List;

public class CarModelRepo extends BaseRepo {

    public CarModelRepo(Context context) {
        super(context);
    }

    /**
     * Returns every active model across all brands, or an empty list when there are none.
     */
    public List<GraphCarModel> getCarModels() {
        List<GraphCarModel> carModels = new ArrayList<>();

        String q = "SELECT * FROM car_model WHERE " + CarModelCol.is_active + " = 1 "
                + "ORDER BY " + CarModelCol.name + " COLLATE UNICODE";
        Cursor cursor = db.rawQuery(q, null);
        if (cursor.moveToFirst()) {
            do {
                GraphCarModel graphCarModel = cursor2CarModel(cursor);
                carModels.add(graphCarModel);
            } while (cursor.moveToNext());
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }
        return carModels;
    }

    /**
     * bid is bound as a parameter; NOCASE orders names case-insensitively for ASCII letters only,
     * unlike the UNICODE order used by the other reader.
     */
    public List<GraphCarModel> getCarModels(String bid) {
        List<GraphCarModel> carModels = new ArrayList<>();

        String q = "SELECT * FROM car_model WHERE " + CarModelCol.is_active + " = 1 AND "+CarModelCol.brand_id+" = ?"
                + " ORDER BY " + CarModelCol.name + " COLLATE NOCASE";
        Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(bid)});
        if (cursor.moveToFirst()) {
            do {
                GraphCarModel graphCarModel = cursor2CarModel(cursor);
                carModels.add(graphCarModel);
            } while (cursor.moveToNext());
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }
        return carModels;
    }

    /**
     * Upsert by id: an existing row gets name, is_active and brand_id rewritten; otherwise a row
     * is inserted with the id added to values.
     */
    public void saveCarModel(GraphCarModel carModel) {
        ContentValues values = new ContentValues();
        values.put(CarModelCol.name.toString(), carModel.getName());
        values.put(CarModelCol.is_active.toString(), carModel.isActive() ? 1 : 0);
        values.put(CarModelCol.brand_id.toString(), carModel.getBrandId());

        String q = "SELECT * FROM car_model WHERE " + CarModelCol.id + " = ?";
        Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(carModel.getId())});
        if (cursor.moveToFirst()) {
            // มีอยู่แล้วอัพเดทข้อมูล
            db.update("car_model", values, "" + CarModelCol.id + " = ?", new String[]{String.valueOf(carModel.getId())});
        } else {
            //to do insert new
            values.put(CarModelCol.id.toString(), carModel.getId());
            db.insert("car_model", null, values);
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Fills id, name, is_active and brand_id from the current row, looking each column up by name.
     */
    private GraphCarModel cursor2CarModel(Cursor cursor) {
        GraphCarModel graphCarModel = new GraphCarModel();
        graphCarModel.setId(cursor.getString(cursor.getColumnIndex(CarModelCol.id.toString())));
        graphCarModel.setName(cursor.getString(cursor.getColumnIndex(CarModelCol.name.toString())));
        graphCarModel.setIsActive((cursor.getInt(cursor.getColumnIndex(CarModelCol.is_active.toString())) == 1));
        graphCarModel.setBrandId(cursor.getString(cursor.getColumnIndex(CarModelCol.brand_id.toString())));
        return graphCarModel;
    }

    /**
     * Bulk upsert that consumes the caller's list: matched models are updated and removed, and
     * whatever remains is inserted.
     */
    public void save(List<GraphCarModel> carModels) {
        String query = "SELECT * FROM car_model WHERE " + CarModelCol.id + " IN (";
        String listId = "";
        for (int i = 0; i < carModels.size(); i++) {
            listId = listId + " " + DatabaseUtils.sqlEscapeString(String.valueOf(carModels.get(i).getId())) + ",";
        }
        listId = listId.isEmpty() ? listId : listId.substring(0, (listId.length() - 1));
        query += listId + ")";
        Logger.logInfo(query);
        Cursor cursor = db.rawQuery(query, null);

        List<String> checkList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                checkList.add(cursor.getString(cursor.getColumnIndex(CarModelCol.id.toString())));
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }

        /*
         * loop ข้อมูลที่ update ถ้าที่มีใน database ที่เป็น Id เดียวกัน ให้ upadate ที่เเหลือให้ insert ทั้งก้อน
         *  */
        if (checkList.size() > 0) {
            // For each stored id, the first model with that id is updated and removed, and the
            // break keeps the inner index valid after the removal. A second model carrying an
            // already matched id stays in the list and goes to insert.
            for (int i = 0; i < checkList.size(); i++) {
                for (int j = 0; j < carModels.size(); j++) {
                    if (checkList.get(i).equals(carModels.get(j).getId())) {
                        update(carModels.get(j));
                        carModels.remove(j);
                        break;
                    }
                }
            }
        }

        if (carModels.size() > 0) {
            insert(carModels);
        }
    }

    /**
     * Splits the rows into INSERT statements of at most 450 tuples, collects them in queryList and
     * executes them in order once all have been built.
     */
    private void insert(List<GraphCarModel> list) {
        String preQuery = "INSERT INTO car_model (" + CarModelCol.id + " , " + CarModelCol.name + " , " + CarModelCol.is_active + " , " + CarModelCol.sort + " , " + CarModelCol.brand_id + ") VALUES ";

        List<String> queryList = new ArrayList<>();

        // rows per INSERT statement
        int maxInsertNumber = 450;
        // countInsert counts the tuples in the current statement and is reset for each batch;
        // countLoop is the index of the next unconsumed row and only grows, so each row lands in
        // exactly one batch.
        int countInsert = 0;
        int countLoop = 0;
        int maxLoop = list.size();

        // Example with 1000 models: the batches hold rows 0 to 449, 450 to 899 and 900 to 999,
        // giving three statements. An empty list skips the loop, so nothing is executed.
        while (countLoop < maxLoop) {
            String listValue = "";
            StringBuilder stb = new StringBuilder();
            stb.append(preQuery);
            countInsert = 0;

            for (int i = countLoop; i < list.size(); i++) {
                // The cap is checked before a row is taken, so countLoop is not advanced for the
                // row that stops the batch, and the next pass starts from that row.
                if (countInsert >= maxInsertNumber) {
                    break;
                }
                countInsert++;
                // Id, name and brand_id are escaped with sqlEscapeString, while is_active and sort
                // are quoted literals; every tuple ends in a comma.
                listValue += " (" + DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getId())) + " , " + DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getName())) + ", '" + (list.get(i).isActive() ? 1 : 0) + "', '" + list.get(i).getSort() + "', " + DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getBrandId())) + " ),";
                countLoop++;
            }

            stb.append(listValue);

            // Drops the trailing comma after the last tuple; listValue is reused here to hold the
            // finished statement.
            listValue = stb.substring(0, stb.length() - 1);
            Logger.logInfo(listValue);
            queryList.add(listValue);
        }

        for (String s : queryList) {
            db.execSQL(s);
        }
    }

    /**
     * Rewrites name, is_active, sort and brand_id of the row with this id, leaving the key
     * unchanged.
     */
    private void update(GraphCarModel carModel) {
        ContentValues values = new ContentValues();
        values.put(CarModelCol.name.toString(), carModel.getName());
        values.put(CarModelCol.is_active.toString(), carModel.isActive() ? 1 : 0);
        values.put(CarModelCol.sort.toString(), carModel.getSort());
        values.put(CarModelCol.brand_id.toString(), carModel.getBrandId());
        db.update("car_model", values, "" + CarModelCol.id + " = ?", new String[]{carModel.getId()});
    }

    /**
     * Column names used to build every car_model query in this class.
     */
    public enum CarModelCol {
        id, name, is_active, brand_id, sort
    }
}
