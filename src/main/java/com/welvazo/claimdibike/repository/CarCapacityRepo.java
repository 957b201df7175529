/*
 * Holds car capacity rows in the car_capacities table, using the db handle BaseRepo opens.
 * getCarCapacity fetches one row by id, and getCarCapacities lists the active ones; both map rows
 * through cursor2CarCapacity. saveCarCapacity upserts one item with bound values. save upserts a
 * list by updating stored ids and inserting the others in a single statement.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.welvazo.claimdibike.common.log.Logger;
import com.telvetro.claimdilibrary.graph.GraphCarCapacity;

import java.util.ArrayList;
import java.util.List;

public class CarCapacityRepo extends BaseRepo {

    public CarCapacityRepo(Context context) {
        super( context );
    }

    /**
     * Binds the id as a query argument and returns the first matching row mapped, or null when
     * there is none.
     */
    public GraphCarCapacity getCarCapacity( String id ) {
        GraphCarCapacity obj = null;
        final String SELECT_SQL = "SELECT * FROM " +
                "car_capacities" + " WHERE " + CarCapacitiesCol.id + " = ?";

        Cursor cursor = db.rawQuery( SELECT_SQL, new String[]{ String.valueOf( id ) } );
        if (cursor.moveToFirst()) {
            obj = cursor2CarCapacity( cursor );
        }
        if (!cursor.isClosed( )) cursor.close( );
        return obj;
    }


    public List<GraphCarCapacity> getCarCapacities() {
        List<GraphCarCapacity> carCapacities = new ArrayList<>();
        // Returns only active capacities, ordered by sort descending and then by name with the
        // UNICODE collation. An empty table gives an empty list.
        final String SELECT_SQL = "SELECT * FROM " +
                "car_capacities" + " WHERE " + CarCapacitiesCol.is_active + " = 1" +
                " ORDER BY " + CarCapacitiesCol.sort + " DESC , "+ CarCapacitiesCol.name+" COLLATE UNICODE";

        Cursor cursor = db.rawQuery( SELECT_SQL, null );
        if (cursor.moveToFirst( )) {
            do {
                carCapacities.add( cursor2CarCapacity( cursor ) );
            } while (cursor.moveToNext( ));
        }

        if (!cursor.isClosed( )) cursor.close( );
        return carCapacities;
    }

    /**
     * Whether a row with this id exists picks update or insert. The id goes into the values only
     * for the insert.
     */
    public void saveCarCapacity(GraphCarCapacity carCapacity) {
        ContentValues values = new ContentValues();
        values.put(CarCapacitiesCol.name.toString(), carCapacity.getName());
        values.put(CarCapacitiesCol.is_active.toString(), carCapacity.isActive() ? 1 : 0);
        values.put( CarCapacitiesCol.sort.toString(), carCapacity.getSort() );

        final String SELECT_SQL = "SELECT * FROM car_capacities WHERE " + CarCapacitiesCol.id + " = ?";
        Cursor cursor = db.rawQuery(SELECT_SQL, new String[]{String.valueOf(carCapacity.getId())});
        if (cursor.moveToFirst()) {
            String whereClause = CarCapacitiesCol.id + " = ?";
            String[] whereArgs = {carCapacity.getId()};
            db.update("car_capacities", values, whereClause, whereArgs);
        } else {
            values.put(CarCapacitiesCol.id.toString(), carCapacity.getId());
            db.insert("car_capacities", null, values);
        }

        if (!cursor.isClosed()) cursor.close();
    }

    /**
     * Copies the id, name and active flag from the current row. is_active is true only for the
     * value 1.
     */
    private GraphCarCapacity cursor2CarCapacity(Cursor cursor) {
        GraphCarCapacity carCapacity = new GraphCarCapacity();
        carCapacity.setId(cursor.getString(cursor.getColumnIndex(CarCapacitiesCol.id.toString())));
        carCapacity.setName(cursor.getString(cursor.getColumnIndex(CarCapacitiesCol.name.toString())));
        carCapacity.setIsActive(cursor.getInt(cursor.getColumnIndex(CarCapacitiesCol.is_active.toString())) == 1 ? true : false);
        return carCapacity;
    }

    /**
     * The argument list is trimmed as items are updated, so afterwards it holds just the inserted
     * capacities. An empty list yields IN (), no rows and no writes.
     */
    public void save(List<GraphCarCapacity> carCapacityList) {
        String SELECT_SQL = "SELECT * FROM " +
                "car_capacities" + " WHERE " + CarCapacitiesCol.id + " IN (";

        String ids = "";
        for (int i = 0; i < carCapacityList.size(); i++) {
            // quotes are doubled so a value cannot end the SQL literal
            ids += " '" + String.valueOf( carCapacityList.get( i ).getId( ) ).replace( "'", "''" ) + "',";
        }
        // The last id carries a trailing comma. Ids 10 and 12 first give " '10', '12',", and the
        // trim closes the query as IN ( '10', '12').
        SELECT_SQL += (ids.isEmpty( ) ? ids : ids.substring( 0, ids.length( ) - 1 )) + ")";
        Logger.logInfo( SELECT_SQL );
        Cursor cursor = db.rawQuery( SELECT_SQL, null );

        List<String> resultIdList = new ArrayList<>();
        if (cursor.moveToFirst( )) {
            do {
                String id = cursor.getString( cursor.getColumnIndex( CarCapacitiesCol.id.toString( ) ) );
                resultIdList.add( id );
            } while (cursor.moveToNext( ));
        }
        if (!cursor.isClosed( )) cursor.close( );

        if (resultIdList.size( ) > 0) {
            for (int i = 0; i < resultIdList.size( ); i++) {
                // Each stored id updates and removes the first list item with that id, and the
                // break stops the scan right after. A second item with the same id remains for
                // insert.
                for (int j = 0; j < carCapacityList.size( ); j++) {
                    if (resultIdList.get( i ).equals( carCapacityList.get( j ).getId( ) )) {
                        update( carCapacityList.get( j ) );
                        carCapacityList.remove( j );
                        break;
                    }
                }
            }
        }

        if (carCapacityList.size( ) > 0) {
            insert( carCapacityList );
        }
    }

    /**
     * Every field is sent as a quoted literal in one statement. Id 2, name 125cc, active and sort
     * 1 becomes ('2' , '125cc', '1', '1').
     */
    private void insert(List<GraphCarCapacity> carCapacities) {

        String SQL_INSERT = "INSERT INTO " +
                "car_capacities" + " (" +
                CarCapacitiesCol.id + " , " +
                CarCapacitiesCol.name + " , " +
                CarCapacitiesCol.is_active+ " , " +
                CarCapacitiesCol.sort + ") VALUES ";

        String insertValueString = "";

        for (int i = 0; i < carCapacities.size( ); i++) {
            // quotes are doubled so a value cannot end the SQL literal
            insertValueString += " ('" + String.valueOf( carCapacities.get( i ).getId( ) ).replace( "'", "''" ) + "' , '" +
                    String.valueOf( carCapacities.get( i ).getName( ) ).replace( "'", "''" ) + "', '" +
                    (carCapacities.get( i ).isActive() ? 1 : 0) + "', '" +
                    carCapacities.get(i).sort  +
                    "')," ;
        }
        // Drops the comma after the last group. The empty check guards substring when the string
        // is empty.
        insertValueString = insertValueString.isEmpty() ? insertValueString : insertValueString.substring( 0, insertValueString.length( ) - 1);
        SQL_INSERT += insertValueString;
        Logger.logInfo( SQL_INSERT );
        db.execSQL( SQL_INSERT );
    }

    /**
     * Rewrites name, is_active and sort of the row matched by id. The id itself only selects the
     * row.
     */
    private void update(GraphCarCapacity carCapacity) {
        ContentValues values = new ContentValues();
        values.put(CarCapacitiesCol.name.toString(), carCapacity.getName());
        values.put(CarCapacitiesCol.is_active.toString(), carCapacity.isActive() ? 1 : 0);
        values.put(CarCapacitiesCol.sort.toString(), carCapacity.getSort());

        String whereClause = CarCapacitiesCol.id + " = ?";
        String[] whereArgs = {carCapacity.getId()};
        db.update("car_capacities", values, whereClause, whereArgs);
    }

    /**
     * The constant names are used directly as column names in every query of this repository.
     */
    public enum CarCapacitiesCol {
        id, name, is_active, sort
    }
}
