/*
 * Caches province lookup rows in the province table and reads active ones back as three filtered
 * lists. Each read query keeps only rows with is_active = 1, sorts by sort descending and then by
 * name under the UNICODE collation, and maps rows through cursor2Province. saveProvince upserts
 * one province by id, using a lookup followed by an update or an insert. save handles a batch: one
 * IN query finds which ids already exist, and those are updated one by one and removed from the
 * caller's list. The remaining provinces go into a single multi-row INSERT.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.welvazo.claimdibike.common.log.Logger;
import com.telvetro.claimdilibrary.graph.GraphProvince;

import java.util.ArrayList;
import java.util.List;

public class ProvinceRepo extends BaseRepo {

    public ProvinceRepo(Context context) {
        super(context);
    }

    public List<GraphProvince> getProvinces() {
        List<GraphProvince> modelList = new ArrayList<>();
        // Higher sort values come first; ties are ordered by name with the UNICODE collator that
        // Android registers for SQLite.
        String SQL = "SELECT * FROM province"
                + " WHERE " + ProvinceCol.is_active + " = 1"
                + " ORDER BY " + ProvinceCol.sort + " DESC"
                + " , " + ProvinceCol.name + " COLLATE UNICODE";

        Cursor cursor = db.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            do {
                GraphProvince model = cursor2Province(cursor);
                modelList.add(model);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) cursor.close();

        return modelList;
    }

    /**
     * Same ordering as getProvinces, further limited to rows flagged is_car_regis.
     */
    public List<GraphProvince> getProvincesCarRegis() {
        List<GraphProvince> modelList = new ArrayList<>();
        String SQL = "SELECT * FROM province"
                + " WHERE " + ProvinceCol.is_active + " = 1"
                + " AND " + ProvinceCol.is_car_regis + " = 1"
                + " ORDER BY " + ProvinceCol.sort + " DESC"
                + " , " + ProvinceCol.name + " COLLATE UNICODE";

        Cursor cursor = db.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            do {
                GraphProvince model = cursor2Province(cursor);
                modelList.add(model);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) cursor.close();
        return modelList;
    }

    /**
     * Same ordering as getProvinces, further limited to rows flagged is_address.
     */
    public List<GraphProvince> getProvincesAddress() {
        List<GraphProvince> modelList = new ArrayList<>();
        String SQL = "SELECT * FROM province"
                + " WHERE " + ProvinceCol.is_active + " = 1"
                + " AND " + ProvinceCol.is_address + " = 1"
                + " ORDER BY " + ProvinceCol.sort + " DESC"
                + " , " + ProvinceCol.name + " COLLATE UNICODE";

        Cursor cursor = db.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            do {
                GraphProvince model = cursor2Province(cursor);
                modelList.add(model);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) cursor.close();

        return modelList;
    }

    public void saveProvince(GraphProvince model) {
        ContentValues values = new ContentValues();
        values.put(ProvinceCol.name.toString(), model.getName());
        values.put(ProvinceCol.is_active.toString(), (model.isActive() == true) ? 1 : 0);
        values.put(ProvinceCol.sort.toString(), model.getSort());
        values.put(ProvinceCol.is_address.toString(), (model.isAddress() == true) ? 1 : 0);
        values.put(ProvinceCol.is_car_regis.toString(), (model.isCarRegis() == true) ? 1 : 0);

        // The existence check by id picks update or insert; the id is quoted through
        // sqlEscapeString, and String.valueOf turns a null id into the text null.
        String SQL = "SELECT * FROM province WHERE " + ProvinceCol.id + " = "
                + DatabaseUtils.sqlEscapeString(String.valueOf(model.getId()));

        Cursor cursor = db.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            String whereClause = ProvinceCol.id + " = ?";
            String[] whereArgs = new String[]{model.getId()};

            db.update("province", values, whereClause, whereArgs);

        } else {
            // id is set only on insert; on update it stays the match key and is not a changed
            // value.
            values.put(ProvinceCol.id.toString(), model.getId());
            db.insert("province", null, values);
        }
        if (!cursor.isClosed()) cursor.close();
    }

    /**
     * ****************************
     * * function convert object
     * ******************************
     */
    private GraphProvince cursor2Province(Cursor cursor) {
        // Reads id, name and the three flags by column name; a flag is true only when the stored
        // integer is 1.
        GraphProvince model = new GraphProvince();
        model.setId(cursor.getString(cursor.getColumnIndex(ProvinceCol.id.toString())));
        model.setName(cursor.getString(cursor.getColumnIndex(ProvinceCol.name.toString())));
        model.setIsActive(cursor.getInt(cursor.getColumnIndex(ProvinceCol.is_active.toString())) == 1 ? true : false);
        model.setAddress(cursor.getInt(cursor.getColumnIndex(ProvinceCol.is_address.toString())) == 1 ? true : false);
        model.setCarRegis(cursor.getInt(cursor.getColumnIndex(ProvinceCol.is_car_regis.toString())) == 1 ? true : false);
        return model;
    }

    /**
     * Mutates the argument: entries whose id already exists are removed from graphProvinceList, so
     * after the call it holds only the provinces that were inserted.
     */
    public void save(List<GraphProvince> graphProvinceList){
        String SQL = "SELECT * FROM province WHERE " + ProvinceCol.id + " IN (";
        String IN_PARAM = "";
        for(int i =0;i<graphProvinceList.size();i++){
            // Each id is quoted with sqlEscapeString and followed by a comma that is cut
            // afterwards. For example, ids 10 and 20 build " '10', '20',", which is trimmed to "
            // '10', '20'" and gives IN ( '10', '20').
            IN_PARAM += " "+ DatabaseUtils.sqlEscapeString(String.valueOf(graphProvinceList.get(i).getId())) +",";
        }
        IN_PARAM = (!IN_PARAM.isEmpty()) ? IN_PARAM.substring(0,IN_PARAM.length()-1) : IN_PARAM;
        SQL += IN_PARAM + ")";
        Logger.logInfo(SQL);

        Cursor cursor = db.rawQuery(SQL,null);
        List<String> existsProvinceList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
               String prov_id = cursor.getString(cursor.getColumnIndex(ProvinceCol.id.toString()));
               existsProvinceList.add(prov_id);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) cursor.close();

        // existing rows are updated and taken out of the list, the rest are inserted
        if(existsProvinceList.size() > 0){
            for(int i = 0; i < existsProvinceList.size(); i++){
                for(int j = 0; j < graphProvinceList.size(); j++){
                    // For each stored id only the first matching entry is updated and removed, and
                    // break stops the scan before the shifted index is reused. A later duplicate
                    // of the same id stays in the list and reaches insert. For example, input 1,
                    // 2, 3 with only 2 stored updates 2 and leaves 1 and 3.
                    if(existsProvinceList.get(i).equals(graphProvinceList.get(j).getId())){
                        this.update(graphProvinceList.get(j));
                        graphProvinceList.remove(j);
                        break;
                    }
                }
            }
        }

        // Skipping an empty list avoids building an INSERT that has no VALUES.
        if(graphProvinceList.size() > 0){
            this.insert(graphProvinceList);
        }
    }

    private void insert(List<GraphProvince> graphProvinceList){
        // The column order here must match the value order built in the loop: id, name, is_active,
        // is_address, is_car_regis, sort.
        String insertSqlProvince = "INSERT INTO province (";
        insertSqlProvince += ProvinceCol.id + " , ";
        insertSqlProvince += ProvinceCol.name + " , ";
        insertSqlProvince += ProvinceCol.is_active + " , ";
        insertSqlProvince += ProvinceCol.is_address+ " , ";
        insertSqlProvince += ProvinceCol.is_car_regis + " , ";
        insertSqlProvince += ProvinceCol.sort + ")";
        insertSqlProvince += " VALUES ";
        String VALUE = "";
        for(int i =0 ;i < graphProvinceList.size();i++){
            // Flags are written as quoted '1' or '0', and sort is read from the public field; id
            // and name go through sqlEscapeString. A province with id 10 and sort 5 renders like (
            // '10' , 'name', '1', '0', '1', '5'),.
            VALUE+=" ("+DatabaseUtils.sqlEscapeString(String.valueOf(graphProvinceList.get(i).getId()))+" , "+DatabaseUtils.sqlEscapeString(String.valueOf(graphProvinceList.get(i).getName()))+", '"+((graphProvinceList.get(i).isActive())?1:0)+"', '"+((graphProvinceList.get(i).isAddress())?1:0)+"', '"+((graphProvinceList.get(i).isCarRegis())?1:0)+"', '"+ graphProvinceList.get(i).sort +"'),";
        }
        VALUE = (!VALUE.isEmpty()) ? VALUE.substring(0,VALUE.length()-1) : VALUE;

        insertSqlProvince += VALUE;
        Logger.logInfo(insertSqlProvince);
        // All pending provinces go in one statement; if it fails, execSQL throws SQLException and
        // none of the rows from that statement remain.
        db.execSQL(insertSqlProvince);
    }

    /**
     * Rewrites every column except id on the row matched by id; save uses it for ids that are
     * already stored.
     */
    private void update(GraphProvince province){
        ContentValues values = new ContentValues();
        values.put(ProvinceCol.name.toString(), province.getName());
        values.put(ProvinceCol.is_active.toString(), (province.isActive() == true) ? 1 : 0);
        values.put(ProvinceCol.sort.toString(), province.getSort());
        values.put(ProvinceCol.is_address.toString(), (province.isAddress() == true) ? 1 : 0);
        values.put(ProvinceCol.is_car_regis.toString(), (province.isCarRegis() == true) ? 1 : 0);

        String whereClause = ProvinceCol.id + " = ?";
        String[] whereArgs = new String[]{province.getId()};

        db.update("province", values, whereClause, whereArgs);
    }

    /**
     * Constant names double as column names through toString() and concatenation, so renaming one
     * changes the SQL it produces.
     */
    public enum ProvinceCol {
        id,
        name,
        is_active,
        acronym,
        sort,
        is_address,
        is_car_regis
    }
}
