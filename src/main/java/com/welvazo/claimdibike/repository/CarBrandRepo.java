/*
 * Manages car brand rows in the car_brand table over the db handle inherited from BaseRepo.
 * getCarBrands returns the active brands in display order through cursor2CarBrand. saveCarBrand
 * checks one id and then updates or inserts it. save processes a list by updating the brands
 * already stored and inserting the rest with one multi-row INSERT.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.welvazo.claimdibike.common.log.Logger;
import com.telvetro.claimdilibrary.graph.GraphCarBrand;

import java.util.ArrayList;
import java.util.List;

public class CarBrandRepo extends BaseRepo {

    public CarBrandRepo(Context context) {
        super( context );
    }

    public List<GraphCarBrand> getCarBrands() {
        List<GraphCarBrand> carBrands = new ArrayList<>();
        final String SELECT_SQL = "SELECT * FROM " +
                "car_brand" + " WHERE " + CarBrandCol.is_active + " = 1" +
                " ORDER BY " + CarBrandCol.sort + " DESC , "+ CarBrandCol.name+" COLLATE UNICODE";

        Cursor cursor = db.rawQuery( SELECT_SQL, null );
        if (cursor.moveToFirst( )) {
            do {
                carBrands.add( cursor2CarBrand( cursor ) );
            } while (cursor.moveToNext( ));
        }

        if (!cursor.isClosed( )) cursor.close( );
        return carBrands;
    }

    /**
     * The single-item upsert uses bound arguments throughout. The id joins the values only on the
     * insert path, because update uses it as the key.
     */
    public void saveCarBrand(GraphCarBrand carBrand) {
        ContentValues values = new ContentValues();
        values.put(CarBrandCol.name.toString(), carBrand.getName());
        values.put(CarBrandCol.is_active.toString(), carBrand.isActive() ? 1 : 0);
        values.put(CarBrandCol.sort.toString(), carBrand.getSort());

        final String SELECT_SQL = "SELECT * FROM car_brand WHERE " + CarBrandCol.id + " = ?";
        Cursor cursor = db.rawQuery(SELECT_SQL, new String[]{String.valueOf(carBrand.getId())});
        if (cursor.moveToFirst()) {
            String whereClause = CarBrandCol.id + " = ?";
            String[] whereArgs = {carBrand.getId()};
            db.update("car_brand", values, whereClause, whereArgs);
        } else {
            values.put(CarBrandCol.id.toString(), carBrand.getId());
            db.insert("car_brand", null, values);
        }

        if (!cursor.isClosed()) cursor.close();
    }

    /**
     * Two phases share the caller's list. The update phase removes every matched brand, and the
     * insert phase receives whatever is left. The list passed in is therefore shorter on return.
     */
    public void save(List<GraphCarBrand> carBrands) {
        String SELECT_SQL = "SELECT * FROM " +
                "car_brand" + " WHERE " + CarBrandCol.id + " IN (";

        String ids = "";
        for (int i = 0; i < carBrands.size(); i++) {
            // quotes are doubled so a value cannot end the SQL literal
            ids += " '" + String.valueOf( carBrands.get( i ).getId( ) ).replace( "'", "''" ) + "',";
        }
        // With ids x, y and z the loop builds " 'x', 'y', 'z',", and cutting the last character
        // closes the query as IN ( 'x', 'y', 'z').
        SELECT_SQL += (ids.isEmpty( ) ? ids : ids.substring( 0, ids.length( ) - 1 )) + ")";
        Logger.logInfo( SELECT_SQL );
        Cursor cursor = db.rawQuery( SELECT_SQL, null );

        List<String> resultIdList = new ArrayList<>();
        if (cursor.moveToFirst( )) {
            do {
                String id = cursor.getString( cursor.getColumnIndex( CarBrandCol.id.toString( ) ) );
                resultIdList.add( id );
            } while (cursor.moveToNext( ));
        }
        if (!cursor.isClosed( )) cursor.close( );

        if (resultIdList.size( ) > 0) {
            for (int i = 0; i < resultIdList.size( ); i++) {
                for (int j = 0; j < carBrands.size( ); j++) {
                    // Only the first brand with a returned id is updated and removed. The break
                    // ends the scan so removal does not disturb the loop.
                    if (resultIdList.get( i ).equals( carBrands.get( j ).getId( ) )) {
                        update( carBrands.get( j ) );
                        carBrands.remove( j );
                        break;
                    }
                }
            }
        }

        if (carBrands.size( ) > 0) {
            insert( carBrands );
        }
    }

    /**
     * Builds one INSERT with a quoted value group per brand and runs it through execSQL. Two
     * brands give two groups separated by a comma, for example ('1' , 'A', '1', '5'), ('2' , 'B',
     * '0', '0').
     */
    private void insert(List<GraphCarBrand> carBrands) {

        String SQL_INSERT = "INSERT INTO " +
                "car_brand" + " (" +
                CarBrandCol.id + " , " +
                CarBrandCol.name + " , " +
                CarBrandCol.is_active + " , " +
                CarBrandCol.sort + ") VALUES ";

        String insertValueString = "";

        for (int i = 0; i < carBrands.size( ); i++) {
            // quotes are doubled so a value cannot end the SQL literal
            insertValueString += " ('" + String.valueOf( carBrands.get( i ).getId( ) ).replace( "'", "''" ) + "' , '" +
                    String.valueOf( carBrands.get( i ).getName( ) ).replace( "'", "''" ) + "', '" +
                    (carBrands.get( i ).isActive() ? 1 : 0) + "', '" +
                    carBrands.get(i).sort  +
                    "')," ;
        }
        // The last row group carries a trailing comma that must be removed. The empty check
        // prevents substring from throwing.
        insertValueString = insertValueString.isEmpty() ? insertValueString : insertValueString.substring( 0, insertValueString.length( ) - 1);
        SQL_INSERT += insertValueString;
        Logger.logInfo( SQL_INSERT );
        db.execSQL( SQL_INSERT );
    }

    private void update(GraphCarBrand carBrand) {
        ContentValues values = new ContentValues();
        values.put(CarBrandCol.name.toString(), carBrand.getName());
        values.put(CarBrandCol.is_active.toString(), carBrand.isActive() ? 1 : 0);
        values.put(CarBrandCol.sort.toString(), carBrand.getSort());

        String whereClause = CarBrandCol.id + " = ?";
        String[] whereArgs = {carBrand.getId()};
        db.update("car_brand", values, whereClause, whereArgs);
    }


    /**
     * Fills the brand from the current cursor row by column name. The active flag is true only
     * when the stored value is exactly 1.
     */
    private GraphCarBrand cursor2CarBrand(Cursor cursor) {
        GraphCarBrand carBrand = new GraphCarBrand();
        carBrand.setId(cursor.getString(cursor.getColumnIndex(CarBrandCol.id.toString())));
        carBrand.setName(cursor.getString(cursor.getColumnIndex(CarBrandCol.name.toString())));
        carBrand.setIsActive(cursor.getInt(cursor.getColumnIndex(CarBrandCol.is_active.toString())) == 1 ? true : false);
        carBrand.setSort(cursor.getInt(cursor.getColumnIndex(CarBrandCol.sort.toString())));
        return carBrand;
    }

    /**
     * Each constant's name is the literal column name used in the SQL.
     */
    public enum CarBrandCol {
        id, name, is_active, sort
    }
}
