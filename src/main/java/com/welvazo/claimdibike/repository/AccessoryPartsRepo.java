/*
 * Reads and writes rows of the accessory_part table through the db handle set up by BaseRepo.
 * Reads map each cursor row to a GraphAcceesoryParts with cursor2AccessoryParts. Writes come in
 * two forms. saveAccessoryParts upserts one item with bound values. save handles a batch: it
 * updates the ids already stored and passes the rest to insert as one multi-row statement.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.welvazo.claimdibike.common.log.Logger;
import com.telvetro.claimdilibrary.graph.GraphAcceesoryParts;

import java.util.ArrayList;
import java.util.List;

public class AccessoryPartsRepo extends BaseRepo {

    public AccessoryPartsRepo(Context context) {
        super(context);
    }

    /**
     * Returns the row with this id, or null when none matches. Only the first row is read if more
     * than one matches.
     */
    public GraphAcceesoryParts getAccessoryParts( String id ) {
        GraphAcceesoryParts obj = null;
        final String SELECT_SQL = "SELECT * FROM " +
                "accessory_part" + " WHERE " + AccessoryPartsCol.id + " = ?";

        Cursor cursor = db.rawQuery( SELECT_SQL, new String[]{ String.valueOf( id ) } );
        if (cursor.moveToFirst()) {
            obj = cursor2AccessoryParts( cursor );
        }
        if (!cursor.isClosed( )) cursor.close( );
        return obj;
    }


    public List<GraphAcceesoryParts> getAccessoryParts() {
        List<GraphAcceesoryParts> accessoryPartses = new ArrayList<>();
        // Returns only rows with is_active = 1, highest sort first, with equal sorts ordered by
        // name under SQLite's UNICODE collation. An empty result gives an empty list, not null.
        final String SELECT_SQL = "SELECT * FROM " +
                "accessory_part" + " WHERE " + AccessoryPartsCol.is_active + " = 1" +
                " ORDER BY " + AccessoryPartsCol.sort + " DESC , "+ AccessoryPartsCol.name +" COLLATE UNICODE";

        Cursor cursor = db.rawQuery( SELECT_SQL, null );
        if (cursor.moveToFirst( )) {
            do {
                accessoryPartses.add( cursor2AccessoryParts( cursor ) );
            } while (cursor.moveToNext( ));
        }

        if (!cursor.isClosed( )) cursor.close( );
        return accessoryPartses;
    }

    /**
     * The SELECT chooses update or insert. The id is put into the values only on the insert
     * branch, because on update it serves as the WHERE key.
     */
    public void saveAccessoryParts(GraphAcceesoryParts accessoryParts) {
        ContentValues values = new ContentValues();
        values.put(AccessoryPartsCol.name.toString(), accessoryParts.getName());
        values.put(AccessoryPartsCol.is_active.toString(), accessoryParts.isActive() ? 1 : 0);
        values.put( AccessoryPartsCol.sort.toString(), accessoryParts.getSort() );

        final String SELECT_SQL = "SELECT * FROM accessory_part WHERE " + AccessoryPartsCol.id + " = ?";
        Cursor cursor = db.rawQuery(SELECT_SQL, new String[]{String.valueOf(accessoryParts.getId())});
        if (cursor.moveToFirst()) {
            String whereClause = AccessoryPartsCol.id + " = ?";
            String[] whereArgs = {accessoryParts.getId()};
            db.update("accessory_part", values, whereClause, whereArgs);
        } else {
            values.put(AccessoryPartsCol.id.toString(), accessoryParts.getId());
            db.insert("accessory_part", null, values);
        }

        if (!cursor.isClosed()) cursor.close();
    }

    /**
     * Columns are looked up by name, so their order in the table does not matter. is_active
     * becomes true only for the stored value 1, and any other number gives false.
     */
    private GraphAcceesoryParts cursor2AccessoryParts(Cursor cursor) {
        GraphAcceesoryParts accessoryParts = new GraphAcceesoryParts();
        accessoryParts.setId(cursor.getString(cursor.getColumnIndex(AccessoryPartsCol.id.toString())));
        accessoryParts.setName(cursor.getString(cursor.getColumnIndex(AccessoryPartsCol.name.toString())));
        accessoryParts.setIsActive(cursor.getInt(cursor.getColumnIndex(AccessoryPartsCol.is_active.toString())) == 1 ? true : false);
        accessoryParts.sort = cursor.getInt(cursor.getColumnIndex(AccessoryPartsCol.sort.toString()));
        return accessoryParts;
    }

    /**
     * The caller's list is modified. Items whose ids already exist are updated and removed from
     * it, so on return it holds only the items that were inserted.
     */
    public void save(List<GraphAcceesoryParts> accessoryPartsList) {
        String SELECT_SQL = "SELECT * FROM " +
                "accessory_part" + " WHERE " + AccessoryPartsCol.id + " IN (";

        String ids = "";
        for (int i = 0; i < accessoryPartsList.size(); i++) {
            // quotes are doubled so a value cannot end the SQL literal
            ids += " '" + String.valueOf( accessoryPartsList.get( i ).getId() ).replace( "'", "''" ) + "',";
        }
        // Drops the trailing comma, so ids a and b give IN ( 'a', 'b'). An empty list yields IN
        // (), which SQLite accepts and which matches no rows.
        SELECT_SQL += (ids.isEmpty( ) ? ids : ids.substring( 0, ids.length( ) - 1 )) + ")";
        Logger.logInfo( SELECT_SQL );
        Cursor cursor = db.rawQuery( SELECT_SQL, null );

        List<String> resultIdList = new ArrayList<>();
        if (cursor.moveToFirst( )) {
            do {
                String id = cursor.getString( cursor.getColumnIndex( AccessoryPartsCol.id.toString( ) ) );
                resultIdList.add( id );
            } while (cursor.moveToNext( ));
        }
        if (!cursor.isClosed( )) cursor.close( );

        if (resultIdList.size( ) > 0) {
            for (int i = 0; i < resultIdList.size( ); i++) {
                // For each stored id, the first list item with that id is updated and removed. The
                // break keeps the loop off the shifted indexes. If an id appears twice in the
                // list, the second copy stays and reaches insert.
                for (int j = 0; j < accessoryPartsList.size( ); j++) {
                    if (resultIdList.get( i ).equals( accessoryPartsList.get( j ).getId( ) )) {
                        update( accessoryPartsList.get( j ) );
                        accessoryPartsList.remove( j );
                        break;
                    }
                }
            }
        }

        // Skipping the call when nothing is left avoids an INSERT with no VALUES.
        if (accessoryPartsList.size( ) > 0) {
            insert( accessoryPartsList );
        }
    }

    /**
     * Runs through execSQL without bound arguments, and every value is written as a quoted
     * literal. An item with id 7, name Mirror, active and sort 2 becomes ('7' , 'Mirror', '1',
     * '2').
     */
    private void insert(List<GraphAcceesoryParts> accessoryPartses) {

        String SQL_INSERT = "INSERT INTO " +
                "accessory_part" + " (" +
                AccessoryPartsCol.id + " , " +
                AccessoryPartsCol.name + " , " +
                AccessoryPartsCol.is_active+ " , " +
                AccessoryPartsCol.sort + ") VALUES ";

        String insertValueString = "";

        for (int i = 0; i < accessoryPartses.size( ); i++) {
            // quotes are doubled so a value cannot end the SQL literal
            insertValueString += " ('" + String.valueOf( accessoryPartses.get( i ).getId( ) ).replace( "'", "''" ) + "' , '" +
                    String.valueOf( accessoryPartses.get( i ).getName( ) ).replace( "'", "''" ) + "', '" +
                    (accessoryPartses.get( i ).isActive() ? 1 : 0) + "', '" +
                    accessoryPartses.get(i).sort  +
                    "')," ;
        }
        // The empty check keeps substring(0, -1) from throwing when the list is empty.
        insertValueString = insertValueString.isEmpty() ? insertValueString : insertValueString.substring( 0, insertValueString.length( ) - 1);
        SQL_INSERT += insertValueString;
        Logger.logInfo( SQL_INSERT );
        db.execSQL( SQL_INSERT );
    }

    private void update(GraphAcceesoryParts accessoryParts) {
        ContentValues values = new ContentValues();
        values.put(AccessoryPartsCol.name.toString(), accessoryParts.getName());
        values.put(AccessoryPartsCol.is_active.toString(), accessoryParts.isActive() ? 1 : 0);
        values.put(AccessoryPartsCol.sort.toString(), accessoryParts.getSort());

        String whereClause = AccessoryPartsCol.id + " = ?";
        String[] whereArgs = {accessoryParts.getId()};
        db.update("accessory_part", values, whereClause, whereArgs);
    }

    /**
     * Constant names become column names through toString(), so renaming one changes the generated
     * SQL.
     */
    public enum AccessoryPartsCol {
        id, name, is_active, sort
    }
}
