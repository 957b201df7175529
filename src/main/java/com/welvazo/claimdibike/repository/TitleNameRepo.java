/*
 * Mirrors the title_name lookup table: save writes server records keyed by their id, and
 * getTitleNames reads back only the active rows, mapping each through the column enum into the
 * library's title-name model.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telvetro.claimdilibrary.graph.GraphTitleName;

import java.util.ArrayList;
import java.util.List;

public class TitleNameRepo extends BaseRepo {

    public TitleNameRepo(Context context) {
        super(context);
    }

    public List<GraphTitleName> getTitleNames() {
        List<GraphTitleName> modelList = new ArrayList<>();

        // Rows with a higher sort value come first; rows with equal sort are ordered by name under
        // Android's UNICODE collator.
        String SQL = "SELECT * FROM title_name WHERE " + TitleNameCol.is_active + " = 1"
                + " ORDER BY " + TitleNameCol.sort + " DESC"
                + " , " + TitleNameCol.name + " COLLATE UNICODE";

        Cursor cursor = db.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            do {
                modelList.add(cursor2TitleName(cursor));
            } while (cursor.moveToNext());
        }
        // An empty result skips the loop, so the caller gets an empty list, never null.
        if (!cursor.isClosed()) cursor.close();

        return modelList;
    }

    private GraphTitleName cursor2TitleName(Cursor cursor) {
        GraphTitleName model = new GraphTitleName();
        model.setId(cursor.getString(cursor.getColumnIndex(TitleNameCol.id.toString())));
        model.setName(cursor.getString(cursor.getColumnIndex(TitleNameCol.name.toString())));
        // Any value other than 1 in is_active reads as false.
        model.setIsActive(cursor.getInt(cursor.getColumnIndex(TitleNameCol.is_active.toString())) == 1);
        model.setSort(cursor.getInt(cursor.getColumnIndex(TitleNameCol.sort.toString())));
        return model;
    }

    /**
     * Existing rows are updated by id, the rest are inserted.
     */
    public void save(List<GraphTitleName> graphList) {
        for (GraphTitleName graph : graphList) {
            ContentValues values = new ContentValues();
            values.put(TitleNameCol.name.toString(), graph.getName());
            values.put(TitleNameCol.is_active.toString(), graph.isActive() ? 1 : 0);
            values.put(TitleNameCol.sort.toString(), graph.getSort());

            String whereClause = TitleNameCol.id + " = ?";
            String[] whereArgs = new String[]{String.valueOf(graph.getId())};
            // update returns the number of rows it changed; zero means the id is new, and only
            // then is id added to the values for the insert.
            if (db.update("title_name", values, whereClause, whereArgs) == 0) {
                values.put(TitleNameCol.id.toString(), graph.getId());
                db.insert("title_name", null, values);
            }
        }
    }

    /**
     * Each constant's name is used as its column name, so renaming a constant changes the SQL.
     */
    public enum TitleNameCol {
        id,
        name,
        is_active,
        sort
    }
}
