/*
 * Keeps accident types in the accident_type table using the db handle from BaseRepo.
 * getAccidentTypes lists the active rows through cursor2AccidentType. saveAccidentType upserts a
 * single item with bound arguments. save upserts a batch: one query finds the existing ids, those
 * items go to update, and the remaining ones go to insert in a single statement.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.welvazo.claimdibike.common.log.Logger;
import com.telvetro.claimdilibrary.graph.GraphAccidentType;

import java.util.ArrayList;
import java.util.List;

public class AccidentTypeRepo extends BaseRepo {

    public AccidentTypeRepo(Context context) {
        super( context );
    }

    public List<GraphAccidentType> getAccidentTypes() {
        List<GraphAccidentType> accidentTypes = new ArrayList<>();
        // Active rows only, highest sort first. Name breaks ties with SQLite's default collation,
        // because no COLLATE clause is given here.
        final String SELECT_SQL = "SELECT * FROM " +
                "accident_type" + " WHERE " + AccidentTypeCol.is_active + " = 1" +
                " ORDER BY " + AccidentTypeCol.sort + " DESC , "+ AccidentTypeCol.name ;

        Cursor cursor = db.rawQuery( SELECT_SQL, null );
        if (cursor.moveToFirst( )) {
            do {
                accidentTypes.add( cursor2AccidentType( cursor ) );
            } while (cursor.moveToNext( ));
        }

        if (!cursor.isClosed( )) cursor.close( );
        return accidentTypes;
    }

    /**
     * The lookup decides the branch. The id is added to the values only when inserting, since an
     * update matches on it instead.
     */
    public void saveAccidentType(GraphAccidentType accidentType) {
        ContentValues values = new ContentValues();
        values.put(AccidentTypeCol.name.toString(), accidentType.getName());
        values.put(AccidentTypeCol.is_active.toString(), accidentType.isActive() ? 1 : 0);
        values.put(AccidentTypeCol.sort.toString(), accidentType.getSort());

        final String SELECT_SQL = "SELECT * FROM accident_type WHERE " + AccidentTypeCol.id + " = ?";
        Cursor cursor = db.rawQuery(SELECT_SQL, new String[]{String.valueOf(accidentType.getId())});
        if (cursor.moveToFirst()) {
            String whereClause = AccidentTypeCol.id + " = ?";
            String[] whereArgs = {accidentType.getId()};
            db.update("accident_type", values, whereClause, whereArgs);
        } else {
            values.put(AccidentTypeCol.id.toString(), accidentType.getId());
            db.insert("accident_type", null, values);
        }

        if (!cursor.isClosed()) cursor.close();
    }

    /**
     * Reads the row by column names. A stored is_active of 1 gives true, and anything else gives
     * false.
     */
    private GraphAccidentType cursor2AccidentType(Cursor cursor) {
        GraphAccidentType accidentType = new GraphAccidentType();
        accidentType.setId(cursor.getString(cursor.getColumnIndex(AccidentTypeCol.id.toString())));
        accidentType.setName(cursor.getString(cursor.getColumnIndex(AccidentTypeCol.name.toString())));
        accidentType.setIsActive(cursor.getInt(cursor.getColumnIndex(AccidentTypeCol.is_active.toString())) == 1 ? true : false);
        accidentType.setSort(cursor.getInt(cursor.getColumnIndex(AccidentTypeCol.sort.toString())));
        return accidentType;
    }

    /**
     * Removes each updated item from the passed list, so afterwards the caller's list contains
     * only what was inserted. An empty list produces IN (), which matches nothing, and then
     * nothing is written.
     */
    public void save(List<GraphAccidentType> accidentTypes) {
        String SELECT_SQL = "SELECT * FROM " +
                "accident_type" + " WHERE " + AccidentTypeCol.id + " IN (";

        String ids = "";
        for (int i = 0; i < accidentTypes.size(); i++) {
            // quotes are doubled so a value cannot end the SQL literal
            ids += " '" + String.valueOf( accidentTypes.get( i ).getId( ) ).replace( "'", "''" ) + "',";
        }
        // Trims the final comma: ids 3 and 5 build " '3', '5'," and the query ends IN ( '3', '5').
        SELECT_SQL += (ids.isEmpty( ) ? ids : ids.substring( 0, ids.length( ) - 1 )) + ")";
        Logger.logInfo( SELECT_SQL );
        Cursor cursor = db.rawQuery( SELECT_SQL, null );

        List<String> resultIdList = new ArrayList<>();
        if (cursor.moveToFirst( )) {
            do {
                String id = cursor.getString( cursor.getColumnIndex( AccidentTypeCol.id.toString( ) ) );
                resultIdList.add( id );
            } while (cursor.moveToNext( ));
        }
        if (!cursor.isClosed( )) cursor.close( );

        if (resultIdList.size( ) > 0) {
            for (int i = 0; i < resultIdList.size( ); i++) {
                // The break after a removal stops the inner scan before indexes shift. Each
                // returned id updates at most one list item, so a duplicated id leaves one copy
                // for insert.
                for (int j = 0; j < accidentTypes.size( ); j++) {
                    if (resultIdList.get( i ).equals( accidentTypes.get( j ).getId( ) )) {
                        update( accidentTypes.get( j ) );
                        accidentTypes.remove( j );
                        break;
                    }
                }
            }
        }

        if (accidentTypes.size( ) > 0) {
            insert( accidentTypes );
        }
    }

    private void insert(List<GraphAccidentType> accidentTypes) {

        String SQL_INSERT = "INSERT INTO " +
                "accident_type" + " (" +
                AccidentTypeCol.id + " , " +
                AccidentTypeCol.name + " , " +
                AccidentTypeCol.is_active + " , " +
                AccidentTypeCol.sort + ") VALUES ";

        String insertValueString = "";

        // Each item becomes one quoted group. For example, id 4, name Skid, inactive and sort 0
        // gives ('4' , 'Skid', '0', '0').
        for (int i = 0; i < accidentTypes.size(); i++) {
            // quotes are doubled so a value cannot end the SQL literal
            insertValueString += " ('" + String.valueOf( accidentTypes.get( i ).getId( ) ).replace( "'", "''" ) + "' , '" +
                    String.valueOf( accidentTypes.get( i ).getName( ) ).replace( "'", "''" ) + "', '" +
                    (accidentTypes.get( i ).isActive() ? 1 : 0) + "', '" +
                    accidentTypes.get(i).sort  +
                    "')," ;
        }
        // Guards against substring(0, -1) on an empty string before the trailing comma is cut.
        insertValueString = insertValueString.isEmpty() ? insertValueString : insertValueString.substring( 0, insertValueString.length( ) - 1);
        SQL_INSERT += insertValueString;
        Logger.logInfo( SQL_INSERT );
        db.execSQL( SQL_INSERT );
    }

    /**
     * Changes name, is_active and sort for the matching id, and never the id itself.
     */
    private void update(GraphAccidentType accidentType) {
        ContentValues values = new ContentValues();
        values.put(AccidentTypeCol.name.toString(), accidentType.getName());
        values.put(AccidentTypeCol.is_active.toString(), accidentType.isActive() ? 1 : 0);
        values.put(AccidentTypeCol.sort.toString(), accidentType.getSort());

        String whereClause = AccidentTypeCol.id + " = ?";
        String[] whereArgs = {accidentType.getId()};
        db.update("accident_type", values, whereClause, whereArgs);
    }

    public enum AccidentTypeCol {
        id, name, is_active, sort
    }
}
