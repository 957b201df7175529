/*
 * Stores license card types in the license_card_type table and reads the active ones back as
 * GraphLicenseCardType objects. saveLicenseType upserts one type after checking whether its id
 * already exists. save does the same for a list, updating stored ids one at a time and inserting
 * the rest in a single multi-row INSERT. Reads and writes share the db handle from BaseRepo, and
 * the LicenseTypeCol names serve as column names.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.welvazo.claimdibike.common.log.Logger;
import com.telvetro.claimdilibrary.graph.GraphLicenseCardType;

import java.util.ArrayList;
import java.util.List;

public class LicenseTypeRepo extends BaseRepo {

    /**
     * Constant names double as column names through toString(), so they must match the table.
     */
    public enum LicenseTypeCol {
        id, name, is_active, sort
    }

    public LicenseTypeRepo(Context context) {
        super(context);
    }

    //ดึงเฉพาะสถานะ active
    public List<GraphLicenseCardType> getLicenseTypes(){
        List<GraphLicenseCardType> licenseTypes = new ArrayList<>();
        String sql =  "SELECT * FROM license_card_type"
                + " WHERE " + LicenseTypeCol.is_active + " = 1 "
                + "ORDER BY " + LicenseTypeCol.sort + " DESC , " + LicenseTypeCol.name + " COLLATE UNICODE";

        Cursor cursor = db.rawQuery(sql, null);
        if(cursor.moveToFirst()){
            do {
                GraphLicenseCardType licenseCardType = cursor2LicenseType(cursor);
                licenseTypes.add(licenseCardType);
            }while (cursor.moveToNext());
        }
        if(!cursor.isClosed()) cursor.close();
        return licenseTypes;
    }

    /**
     * Upserts one type. The id is put into values only before the insert; the update branch
     * matches on it and writes just name, is_active and sort.
     */
    public void saveLicenseType(GraphLicenseCardType licenseCardType){
        ContentValues values = new ContentValues();
        values.put(LicenseTypeCol.name.toString(), licenseCardType.getName());
        values.put(LicenseTypeCol.is_active.toString(), licenseCardType.isActive() ? 1:0);
        values.put(LicenseTypeCol.sort.toString(), licenseCardType.getSort());

        String sql = "SELECT * FROM license_card_type WHERE " + LicenseTypeCol.id + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(licenseCardType.getId()));
        Cursor cursor = db.rawQuery(sql, null);
        if(cursor.moveToFirst()){
            String where = LicenseTypeCol.id + " = ?";
            String args[] = new String[]{licenseCardType.getId()};
            db.update("license_card_type", values, where, args);
        }else{
            values.put(LicenseTypeCol.id.toString(), licenseCardType.getId());
            db.insert("license_card_type", null, values);
        }
        if(!cursor.isClosed()) cursor.close();
    }

    /**
     * Maps the cursor's current row, so the cursor must already be on a row; is_active reads true
     * only when it holds exactly 1.
     */
    private GraphLicenseCardType cursor2LicenseType(Cursor cursor){
        GraphLicenseCardType licenseCardType = new GraphLicenseCardType();
        licenseCardType.setId(cursor.getString(cursor.getColumnIndex(LicenseTypeCol.id.toString())));
        licenseCardType.setName(cursor.getString(cursor.getColumnIndex(LicenseTypeCol.name.toString())));
        licenseCardType.setIsActive(cursor.getInt(cursor.getColumnIndex(LicenseTypeCol.is_active.toString())) == 1);
        licenseCardType.setSort(cursor.getInt(cursor.getColumnIndex(LicenseTypeCol.sort.toString())));
        return licenseCardType;
    }

    // Updates the types whose id already exists and inserts the rest in one statement
    public void save(List<GraphLicenseCardType> licenseTypes){
        // Builds the same existing-id check as the insurer list save: for example, ids 1 and 2
        // give "IN ( '1', '2')" once the trailing comma is cut.
        String sql = "SELECT * FROM license_card_type WHERE " + LicenseTypeCol.id + " IN (";
        String idList = "";
        for(int i=0;i<licenseTypes.size();i++){
            idList += " " + DatabaseUtils.sqlEscapeString(String.valueOf(licenseTypes.get(i).getId())) + ",";
        }
        if(!idList.isEmpty()){
            idList = idList.substring(0, idList.length()-1);
        }
        sql += idList + ")";
        Logger.logInfo(sql);
        Cursor cursor = db.rawQuery(sql, null);
        List<String>updatedIdList = new ArrayList<>();
        if(cursor.moveToFirst()){
            do {
                updatedIdList.add(cursor.getString(cursor.getColumnIndex(LicenseTypeCol.id.toString())));
            }while (cursor.moveToNext());
        }

        if (!cursor.isClosed()) cursor.close();

        if(updatedIdList.size() > 0){
            // Each stored id updates and removes the first type with that id, so the caller's list
            // ends up holding only the types still to insert. The break stops the inner loop at
            // once because remove has shifted the later elements down.
            for (int i=0;i<updatedIdList.size();i++){
                for (int l=0;l<licenseTypes.size();l++){
                    if(updatedIdList.get(i).equals(licenseTypes.get(l).getId())){
                        update(licenseTypes.get(l));
                        licenseTypes.remove(l);
                        break;
                    }
                }
            }
        }

        if(licenseTypes.size() > 0){
            insert(licenseTypes);
        }
    }

    /**
     * One INSERT carries all types as VALUES groups in id, name, is_active, sort order, with
     * is_active and sort written as quoted text such as '1'.
     */
    private void insert(List<GraphLicenseCardType> licenseTypes){
        String sql = "INSERT INTO license_card_type" +
                " (" + LicenseTypeCol.id + " , "  + LicenseTypeCol.name + " , " + LicenseTypeCol.is_active + " , " + LicenseTypeCol.sort + ") VALUES ";

        String valuesStr = "";
        for (int m=0;m<licenseTypes.size();m++){
            valuesStr += " (" + DatabaseUtils.sqlEscapeString(String.valueOf(licenseTypes.get(m).getId())) + " , " + DatabaseUtils.sqlEscapeString(String.valueOf(licenseTypes.get(m).getName())) + ", '" + (licenseTypes.get(m).isActive() ? 1:0) + "', '" + licenseTypes.get(m).sort +  "'),";
        }
        if(!valuesStr.isEmpty()){
            valuesStr = valuesStr.substring(0, valuesStr.length()-1);
        }
        sql += valuesStr;
        Logger.logInfo(sql);
        db.execSQL(sql);
    }

    /**
     * Rewrites name, is_active and sort of the row with this id; when no row matches, nothing
     * changes.
     */
    private void update(GraphLicenseCardType licenseTypes){
        ContentValues values = new ContentValues();
        values.put(LicenseTypeCol.name.toString(), licenseTypes.getName());
        values.put(LicenseTypeCol.is_active.toString(), licenseTypes.isActive() ? 1:0);
        values.put(LicenseTypeCol.sort.toString(), licenseTypes.getSort());

        String where = LicenseTypeCol.id + " = ?";
        String args[] = new String[]{licenseTypes.getId()};
        db.update("license_card_type", values, where, args);
    }
}
