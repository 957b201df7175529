/*
 * Keeps the wounded_type lookup table in step with GraphWoundedType objects and reads it back as
 * lists. Rows carry an id, name, active flag, sort order and a type_use code. Reads return active
 * rows by sort descending and then name, optionally filtered by type_use. Saving works per row, by
 * checking the id and then updating or inserting, or per batch, by finding which ids exist,
 * updating those and inserting the rest in one statement.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.welvazo.claimdibike.common.log.Logger;
import com.telvetro.claimdilibrary.graph.GraphWoundedType;

import java.util.ArrayList;
import java.util.List;

public class WoundedTypeRepo extends BaseRepo {

    public WoundedTypeRepo(Context context) {
        super(context);
    }

    /**
     * Returns every active row whatever its type_use, or an empty list if none; the cursor is
     * closed before returning.
     */
    public List<GraphWoundedType> getWoundedTypes() {
        List<GraphWoundedType> list = new ArrayList<GraphWoundedType>();
        String sql = "SELECT * FROM wounded_type WHERE " +
                WoundedTypeTypeCol.is_active + " = 1" +
                " ORDER BY " +
                WoundedTypeTypeCol.sort + " DESC , " +
                WoundedTypeTypeCol.name + " COLLATE UNICODE";
        Cursor cur = db.rawQuery(sql, null);
        if (cur.moveToFirst()) {
            do {
                GraphWoundedType type = cursor2WoundedTypeType(cur);
                list.add(type);
            } while (cur.moveToNext());
        }
        if (!cur.isClosed()) {
            cur.close();
        }
        return list;
    }

    /**
     * Works like the no-argument overload but keeps only rows whose type_use equals typeUse. The
     * int is concatenated straight into the SQL, so 2 gives type_use = 2.
     */
    public List<GraphWoundedType> getWoundedTypes(int typeUse) {
        List<GraphWoundedType> list = new ArrayList<GraphWoundedType>();
        String sql = "SELECT * FROM wounded_type WHERE " +
                WoundedTypeTypeCol.is_active + " = 1 AND "+
                WoundedTypeTypeCol.type_use + " = "+typeUse+
                " ORDER BY " +
                WoundedTypeTypeCol.sort + " DESC , " +
                WoundedTypeTypeCol.name + " COLLATE UNICODE";
        Cursor cur = db.rawQuery(sql, null);
        if (cur.moveToFirst()) {
            do {
                GraphWoundedType type = cursor2WoundedTypeType(cur);
                list.add(type);
            } while (cur.moveToNext());
        }
        if (!cur.isClosed()) {
            cur.close();
        }
        return list;
    }

    /**
     * Upserts one row by id but writes only name, is_active and sort. type_use is left out, so an
     * existing row keeps its value and a new row gets the column default.
     */
    public void saveWoundedType(GraphWoundedType type) {
        /////check exist
        ContentValues cv = new ContentValues();
        cv.put(WoundedTypeTypeCol.name.toString(), type.getName());
        cv.put(WoundedTypeTypeCol.is_active.toString(), type.isActive() ? 1 : 0);
        cv.put(WoundedTypeTypeCol.sort.toString(), type.getSort());
        String sql = "SELECT * FROM wounded_type WHERE " + WoundedTypeTypeCol.id
                + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(type.getId()));
        Cursor cur = db.rawQuery(sql, null);

        if (cur.moveToFirst()) {
            String whereClause = WoundedTypeTypeCol.id + " = ?";
            String[] whereArgs = {type.getId()};
            db.update("wounded_type", cv, whereClause, whereArgs);
        } else {
            cv.put(WoundedTypeTypeCol.id.toString(), type.getId());
            db.insert("wounded_type", null, cv);
        }
        if (!cur.isClosed()) {
            cur.close();
        }
    }

    private GraphWoundedType cursor2WoundedTypeType(Cursor cur) {
        GraphWoundedType woundedType = new GraphWoundedType();
        woundedType.setId(cur.getString(cur.getColumnIndex(WoundedTypeTypeCol.id.toString())));
        woundedType.setName(cur.getString(cur.getColumnIndex(WoundedTypeTypeCol.name.toString())));
        woundedType.setIsActive(cur.getInt(cur.getColumnIndex(WoundedTypeTypeCol.is_active.toString())) == 1);
        woundedType.setSort(cur.getInt(cur.getColumnIndex(WoundedTypeTypeCol.sort.toString())));
        return woundedType;
    }

    /**
     * Batch upsert: existing ids come back from one IN query, matched items are updated through
     * update and removed from the passed list, and whatever is left is inserted. The caller's list
     * therefore ends up holding only the newly inserted items.
     */
    public void save(List<GraphWoundedType> listWoundedTypes) {

        String sql = "SELECT * FROM wounded_type WHERE " +
                WoundedTypeTypeCol.id + " IN (";
        String temp = "";
        for (int i = 0; i < listWoundedTypes.size(); i++) {
            temp += " " + DatabaseUtils.sqlEscapeString(String.valueOf(listWoundedTypes.get(i).getId())) + ",";
        }

        temp = !temp.isEmpty() ? temp.substring(0, temp.length() - 1) : temp;
        sql += temp + ")";
        Logger.logInfo(sql);

        Cursor cur = db.rawQuery(sql, null);
        List<String> excraxt = new ArrayList<String>();
        if (cur.moveToFirst()) {
            do {
                String id = cur.getString(cur.getColumnIndex(WoundedTypeTypeCol.id.toString()));
                excraxt.add(id);

            } while (cur.moveToNext());
        }
        cur.close();

        if (excraxt.size() > 0) {
            for (int i = 0; i < excraxt.size(); i++) {
                // Only the first item for each stored id is handled; break stops the scan at once,
                // so removing index j does not disturb it.
                for (int j = 0; j < listWoundedTypes.size(); j++) {
                    if (excraxt.get(i).equals(listWoundedTypes.get(j).getId())) {
                        update(listWoundedTypes.get(j));
                        listWoundedTypes.remove(j);
                        break;
                    }
                }
            }
        }

        if (listWoundedTypes.size() > 0) {
            insert(listWoundedTypes);
        }
    }

    /**
     * Works like the accident-type insert but adds type_use as a fifth quoted value. An inactive
     * item with id 4, name Head, sort 0 and typeUse 1 adds ('4' , 'Head', '0', '0', '1').
     */
    private void insert(List<GraphWoundedType> listWoundedTypes) {
        String sql = "INSERT INTO wounded_type (" +
                WoundedTypeTypeCol.id + " , " +
                WoundedTypeTypeCol.name + " , " +
                WoundedTypeTypeCol.is_active + " , " +
                WoundedTypeTypeCol.sort + " , " +
                WoundedTypeTypeCol.type_use + ") VALUES ";
        String temp = "";

        for (int i = 0; i < listWoundedTypes.size(); i++) {
            temp += " (" +
                    DatabaseUtils.sqlEscapeString(String.valueOf(listWoundedTypes.get(i).getId())) + " , " +
                    DatabaseUtils.sqlEscapeString(String.valueOf(listWoundedTypes.get(i).getName())) + ", '" +
                    (listWoundedTypes.get(i).isActive() ? 1 : 0) + "', '" +
                    listWoundedTypes.get(i).sort + "', '" +
                    listWoundedTypes.get(i).getTypeUse() + "'),";
        }
        temp = !temp.isEmpty() ? temp.substring(0, temp.length() - 1) : temp;
        sql += temp;
        Logger.logInfo(sql);
        db.execSQL(sql);
    }

    /**
     * Unlike saveWoundedType, this update also rewrites type_use, so batch saves keep it current.
     */
    private void update(GraphWoundedType listWoundedTypes) {
        ContentValues cv = new ContentValues();
        cv.put(WoundedTypeTypeCol.name.toString(), listWoundedTypes.getName());
        cv.put(WoundedTypeTypeCol.is_active.toString(), listWoundedTypes.isActive() ? 1 : 0);
        cv.put(WoundedTypeTypeCol.sort.toString(), listWoundedTypes.getSort());
        cv.put(WoundedTypeTypeCol.type_use.toString(), listWoundedTypes.getTypeUse());

        String whereClause = WoundedTypeTypeCol.id + " = ?";
        String[] whereArgs = {listWoundedTypes.getId()};
        db.update("wounded_type", cv, whereClause, whereArgs);
    }

    /**
     * Each constant is used as a column name; type_use is the column that the version-18 step in
     * UpdateDatabase adds to wounded_type.
     */
    public enum WoundedTypeTypeCol {
        id,
        name,
        is_active,
        sort,
        type_use
    }
}
