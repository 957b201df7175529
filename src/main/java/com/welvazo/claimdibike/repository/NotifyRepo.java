/*
 * Stores app notifications in the notify table, keyed by task_id, and reads them back newest
 * first. getNotify and getCountNotRead both look only at the ten rows with the highest time, so
 * the unread count matches the list that is returned. saveNotify inserts or updates one row by
 * task_id, and updateReadNote sets is_read to 1. clearNotify empties the table, and cursor2Notify
 * turns each row into a Notify.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.entity.Notify;

import java.util.ArrayList;
import java.util.List;

public class NotifyRepo extends BaseRepo {


    public NotifyRepo(Context context) {
        super(context);
    }

    /**
     * Returns at most ten notifications ordered by time, newest first; an empty table gives an
     * empty list rather than null.
     */
    public List<Notify> getNotify() {
        List<Notify> modelList = new ArrayList<>();
        String SQL = "SELECT * FROM notify ORDER BY " + NotifyCol.time + " DESC LIMIT 10";
        Cursor cursor = db.rawQuery(SQL, null);

        Logger.logInfo(SQL);

        if (cursor.moveToFirst()) {
            do {
                Notify model = cursor2Notify(cursor);
                modelList.add(model);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) cursor.close();

        return modelList;
    }

    public int getCountNotRead() {
        // The subquery limits counting to the same ten newest rows that getNotify returns: with 15
        // rows and 3 unread ones that are all older than the newest ten, the result is 0.
        String table = " (SELECT * " + " FROM notify ORDER BY " + NotifyCol.time + " DESC LIMIT 10 )";
        String SQL = "SELECT count(*) as count FROM " + table + " WHERE " + NotifyCol.is_read + " = 0 ";

        Cursor cursor = db.rawQuery(SQL, null);
        int count = 0;
        // count(*) without GROUP BY yields one row, so the zero default stays only when the cursor
        // has no row at all.
        if (cursor.moveToFirst()) {
            count = cursor.getInt(cursor.getColumnIndex("count"));
        }

        if (!cursor.isClosed()) cursor.close();

        return count;
    }

    public boolean clearNotify() {
        int impact = db.delete("notify", "", null);
        // True only when at least one row was removed, so clearing an already empty table returns
        // false.
        return (impact > 0) ? true : false;
    }

    public void saveNotify(Notify model) {
        ContentValues values = new ContentValues();
        values.put(NotifyCol.is_read.toString(), (model.isRead() == true) ? 1 : 0);
        values.put(NotifyCol.time.toString(), model.getTime());
        values.put(NotifyCol.message.toString(), model.getMessage());

        // Looks for an existing row by task_id, quoted through sqlEscapeString, to choose between
        // update and insert.
        String SQL = "SELECT * FROM notify WHERE " + NotifyCol.task_id + " = "
                + DatabaseUtils.sqlEscapeString(String.valueOf(model.getTaskId()));

        Cursor cursor = db.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            String whereClause = NotifyCol.task_id + " = ?";
            String[] whereArgs = new String[]{model.getTaskId()};

            // An update keeps the row's task_id and rewrites only is_read, time and message.
            db.update("notify", values, whereClause, whereArgs);

        } else {
            // task_id is added only for a new row; insert returns the new row id, or -1 on
            // failure, and that value is logged.
            values.put(NotifyCol.task_id.toString(), model.getTaskId());
            long result = db.insert("notify", null, values);
            Logger.logInfo("result " + result);
        }
        if (!cursor.isClosed()) cursor.close();
    }

    private void update(Notify model) {
        ContentValues values = new ContentValues();
        values.put(NotifyCol.task_id.toString(), model.getTaskId());
        values.put(NotifyCol.is_read.toString(), (model.isRead() == true) ? 1 : 0);
        values.put(NotifyCol.time.toString(), model.getTime());
        values.put(NotifyCol.message.toString(), model.getMessage());

        String whereClause = NotifyCol.task_id + " = ?";
        String[] whereArgs = new String[]{model.getTaskId()};

        db.update("notify", values, whereClause, whereArgs);
    }

    public boolean updateReadNote(String task_id) {
        ContentValues values = new ContentValues();
        values.put(NotifyCol.is_read.toString(), 1);

        String whereClause = NotifyCol.task_id + " = ?";
        String[] whereArgs = new String[]{task_id};

        int result = db.update("notify", values, whereClause, whereArgs);

        // True when at least one row with this task_id was marked read; an unknown task_id gives
        // false.
        return (result >= 1) ? true : false;
    }

    /**
     * ****************************
     * * function convert object
     * ******************************
     */
    private Notify cursor2Notify(Cursor cursor) {
        Notify model = new Notify();
        model.setTaskId(cursor.getString(cursor.getColumnIndex(NotifyCol.task_id.toString())));
        // Only a stored 1 maps to read; 0 or any other integer maps to unread.
        model.setRead(cursor.getInt(cursor.getColumnIndex(NotifyCol.is_read.toString())) == 1 ? true : false);
        model.setTime(cursor.getLong(cursor.getColumnIndex(NotifyCol.time.toString())));
        model.setMessage(cursor.getString(cursor.getColumnIndex(NotifyCol.message.toString())));
        return model;
    }

    /**
     * Constant names double as column names through toString() and string concatenation, so
     * renaming one changes the SQL column it points at.
     */
    public enum NotifyCol {
        //เลข task
        task_id,
        //สถานะอ่านแล้ว/ไม่อ่าน
        is_read,
        // time
        time,
        // ข้อความ
        message
    }

}
