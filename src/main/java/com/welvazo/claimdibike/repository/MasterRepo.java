/*
 * Stores car brands in the car_brand table, upserting one brand at a time by id and reading the
 * active brands back as GraphCarBrand objects through the db handle from BaseRepo.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.telvetro.claimdilibrary.graph.GraphCarBrand;

import java.util.ArrayList;
import java.util.List;

public class MasterRepo extends BaseRepo {

    public enum CarBrandCol {
        id, name, is_active, sort
    }

    public MasterRepo(Context context) {
        super(context);
    }

    /**
     * Returns only rows with is_active 1, highest sort first and then by name under the UNICODE
     * collation; an empty table gives an empty list.
     */
    public List<GraphCarBrand> getCarBrands(){
        List<GraphCarBrand> carBrands = new ArrayList<>();
        String sql =  "SELECT * FROM car_brand"
                + " WHERE " + CarBrandCol.is_active + " = 1 "
                + "ORDER BY " + CarBrandCol.sort + " DESC , " + CarBrandCol.name + " COLLATE UNICODE";

        Cursor cursor = db.rawQuery(sql, null);
        if(cursor.moveToFirst()){
            do {
                GraphCarBrand carBrand = cursor2CarBrand(cursor);
                carBrands.add(carBrand);
            }while (cursor.moveToNext());
        }
        if(!cursor.isClosed()) cursor.close();
        return carBrands;
    }

    /**
     * Looks for a row with the brand's id. If one exists, its name, is_active and sort are updated
     * in place; otherwise the id is added to values and a new row is inserted. The flag goes in as
     * 1 or 0.
     */
    public void saveCarBrand(GraphCarBrand carBrand){
        ContentValues values = new ContentValues();
        values.put(CarBrandCol.name.toString(), carBrand.getName());
        values.put(CarBrandCol.is_active.toString(), carBrand.isActive() ? 1:0);
        values.put(CarBrandCol.sort.toString(), carBrand.getSort());

        String sql = "SELECT * FROM car_brand WHERE " + CarBrandCol.id + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(carBrand.getId()));
        Cursor cursor = db.rawQuery(sql, null);
        if(cursor.moveToFirst()){
            String where = CarBrandCol.id + " = ?";
            String args[] = new String[]{carBrand.getId()};
            db.update("car_brand", values, where, args);
        }else{
            values.put(CarBrandCol.id.toString(), carBrand.getId());
            db.insert("car_brand", null, values);
        }
        if(!cursor.isClosed()) cursor.close();
    }

    /**
     * The cursor must already sit on a row; is_active is true only when the column holds exactly
     * 1.
     */
    private GraphCarBrand cursor2CarBrand(Cursor cursor){
        GraphCarBrand carBrand = new GraphCarBrand();
        carBrand.setId(cursor.getString(cursor.getColumnIndex(CarBrandCol.id.toString())));
        carBrand.setName(cursor.getString(cursor.getColumnIndex(CarBrandCol.name.toString())));
        carBrand.setIsActive(cursor.getInt(cursor.getColumnIndex(CarBrandCol.is_active.toString())) == 1);
        carBrand.setSort(cursor.getInt(cursor.getColumnIndex(CarBrandCol.sort.toString())));
        return carBrand;
    }
}
