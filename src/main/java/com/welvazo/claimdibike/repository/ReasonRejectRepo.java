/*
 * Caches reject-reason lookups (id, name, is_active, sort) in the reason_reject table.
 * getReasonReject lists active rows, highest sort first and then by name under the UNICODE
 * collation. saveReasonReject upserts one row by id. save runs a batch: one IN query finds the
 * stored ids, those entries are updated and removed from the caller's list, and the rest are
 * written with one multi-row INSERT.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.welvazo.claimdibike.common.log.Logger;
import com.telvetro.claimdilibrary.graph.BaseLookupGraph;

import java.util.ArrayList;
import java.util.List;

public class ReasonRejectRepo extends BaseRepo {

    public ReasonRejectRepo(Context context) {
        super(context);
    }

    public List<BaseLookupGraph> getReasonReject() {
        List<BaseLookupGraph> modelList = new ArrayList<>();

        // Keeps only rows with is_active = 1; higher sort values come first, and ties are ordered
        // by name.
        String SQL = "SELECT * FROM reason_reject WHERE " + ReasonRejectCol.is_active + " = 1"
                + " ORDER BY " + ReasonRejectCol.sort + " DESC"
                + " , " + ReasonRejectCol.name + " COLLATE UNICODE";

        Cursor cursor = db.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            do {
                BaseLookupGraph model = cursor2ReasonReject(cursor);
                modelList.add(model);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) cursor.close();

        return modelList;
    }

    public void saveReasonReject(BaseLookupGraph model) {
        ContentValues values = new ContentValues();
        values.put(ReasonRejectCol.name.toString(), model.getName());
        values.put(ReasonRejectCol.is_active.toString(), (model.isActive() == true) ? 1 : 0);
        values.put(ReasonRejectCol.sort.toString(), model.getSort());

        // The existence check by escaped id decides between update and insert.
        String SQL = "SELECT * FROM reason_reject WHERE " + ReasonRejectCol.id + " = "
                + DatabaseUtils.sqlEscapeString(String.valueOf(model.getId()));

        Cursor cursor = db.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            String whereClause = ReasonRejectCol.id + " = ?";
            String[] whereArgs = new String[]{model.getId()};

            db.update("reason_reject", values, whereClause, whereArgs);

        } else {
            // id is written only for a new row; an update matches on it instead.
            values.put(ReasonRejectCol.id.toString(), model.getId());
            db.insert("reason_reject", null, values);
        }
        if (!cursor.isClosed()) cursor.close();
    }

    /**
     * ****************************
     * * function convert object
     * ******************************
     */
    private BaseLookupGraph cursor2ReasonReject(Cursor cursor) {
        // is_active is true only for a stored 1, and sort is read back as an int.
        BaseLookupGraph model = new BaseLookupGraph();
        model.setId(cursor.getString(cursor.getColumnIndex(ReasonRejectCol.id.toString())));
        model.setName(cursor.getString(cursor.getColumnIndex(ReasonRejectCol.name.toString())));
        model.setIsActive(cursor.getInt(cursor.getColumnIndex(ReasonRejectCol.is_active.toString())) == 1 ? true : false);
        model.setSort(cursor.getInt(cursor.getColumnIndex(ReasonRejectCol.sort.toString())));
        return model;
    }

    /**
     * Removes matched entries from graphList, so the caller's list ends up holding only the rows
     * that were inserted.
     */
    public void save(List<BaseLookupGraph> graphList){
        String SQL = "SELECT * FROM reason_reject WHERE " + ReasonRejectCol.id + " IN (";
        String IN_PARAM = "";
        for(int i =0;i<graphList.size();i++){
            // Builds the quoted, comma-separated id list and trims the trailing comma below; ids 7
            // and 9 give IN ( '7', '9').
            IN_PARAM += " "+ DatabaseUtils.sqlEscapeString(String.valueOf(graphList.get(i).getId())) +",";
        }
        IN_PARAM = (!IN_PARAM.isEmpty()) ? IN_PARAM.substring(0,IN_PARAM.length()-1) : IN_PARAM;
        SQL += IN_PARAM + ")";
        Logger.logInfo(SQL);

        Cursor cursor = db.rawQuery(SQL,null);
        List<String> existsProvinceList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
               String prov_id = cursor.getString(cursor.getColumnIndex(ReasonRejectCol.id.toString()));
               existsProvinceList.add(prov_id);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) cursor.close();

        // existing rows are updated and taken out of the list, the rest are inserted
        if(existsProvinceList.size() > 0){
            for(int i = 0; i < existsProvinceList.size(); i++){
                for(int j = 0; j < graphList.size(); j++){
                    // The first match for each stored id is updated and removed, then break stops
                    // the scan before the shifted index is used. A second entry with the same id
                    // stays in the list and is inserted.
                    if(existsProvinceList.get(i).equals(graphList.get(j).getId())){
                        this.update(graphList.get(j));
                        graphList.remove(j);
                        break;
                    }
                }
            }
        }

        // No INSERT is built when every entry already existed.
        if(graphList.size() > 0){
            this.insert(graphList);
        }
    }

    private void insert(List<BaseLookupGraph> graphList){
        // The header columns must stay in step with the value tuple built below: id, name,
        // is_active, sort.
        String insertSqlProvince = "INSERT INTO reason_reject (";
        insertSqlProvince += ReasonRejectCol.id + " , ";
        insertSqlProvince += ReasonRejectCol.name + " , ";
        insertSqlProvince += ReasonRejectCol.is_active + " , ";
        insertSqlProvince += ReasonRejectCol.sort + ")";
        insertSqlProvince += " VALUES ";
        String VALUE = "";
        for(int i =0 ;i < graphList.size();i++){
            // A row with id 7 and sort 3 renders like ( '7' , 'text', '1', '3'),; the last comma
            // is cut before execution.
            VALUE+=" ("+DatabaseUtils.sqlEscapeString(String.valueOf(graphList.get(i).getId()))+" , "+DatabaseUtils.sqlEscapeString(String.valueOf(graphList.get(i).getName()))+", '"+((graphList.get(i).isActive())?1:0)+"', '"+ graphList.get(i).sort +"'),";
        }
        VALUE = (!VALUE.isEmpty()) ? VALUE.substring(0,VALUE.length()-1) : VALUE;

        insertSqlProvince += VALUE;
        Logger.logInfo(insertSqlProvince);
        // All new rows are written in a single statement through execSQL, which throws
        // SQLException if it fails.
        db.execSQL(insertSqlProvince);
    }

    /**
     * Changes name, is_active and sort of the row whose id matches; id itself is never rewritten.
     */
    private void update(BaseLookupGraph baseLookupGraph){
        ContentValues values = new ContentValues();
        values.put(ReasonRejectCol.name.toString(), baseLookupGraph.getName());
        values.put(ReasonRejectCol.is_active.toString(), (baseLookupGraph.isActive() == true) ? 1 : 0);
        values.put(ReasonRejectCol.sort.toString(), baseLookupGraph.getSort());

        String whereClause = ReasonRejectCol.id + " = ?";
        String[] whereArgs = new String[]{baseLookupGraph.getId()};

        db.update("reason_reject", values, whereClause, whereArgs);
    }

    /**
     * Constant names are used directly as reason_reject column names in the SQL and the
     * ContentValues keys.
     */
    public enum ReasonRejectCol {
        id,
        name,
        is_active,
        sort
    }
}
