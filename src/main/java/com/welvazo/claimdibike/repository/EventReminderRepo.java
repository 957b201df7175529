/*
 * Keeps a mapping in the SQLite table event_reminder from an event id to a task id and a time.
 * saveEvent upserts a row keyed on event_id. The read methods return stored event ids as longs,
 * either for one task or for all rows. The delete methods remove the rows of one task, or every
 * row.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class EventReminderRepo extends BaseRepo {
    public EventReminderRepo(Context context) {
        super(context);
    }


    /**
     * Returns the event_id of every row whose task_id matches, read as long. No match gives an
     * empty list.
     */
    public List<Long> getEventByTask(String task_id) {
        List<Long> l = new ArrayList<>();

        String sql = "SELECT * FROM event_reminder WHERE " + EventReminderCol.task_id + " = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(task_id)});

        if (cursor.moveToFirst()) {
            do {
                l.add(cursor.getLong(cursor.getColumnIndex(EventReminderCol.event_id.toString())));

            } while (cursor.moveToNext());
        }

        if (!cursor.isClosed()) cursor.close();
        return l;
    }

    public List<Long> getAllEvent() {
        List<Long> l = new ArrayList<>();

        String sql = "SELECT * FROM event_reminder";

        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                l.add(cursor.getLong(cursor.getColumnIndex(EventReminderCol.event_id.toString())));

            } while (cursor.moveToNext());
        }

        if (!cursor.isClosed()) cursor.close();
        return l;
    }


    /**
     * The SELECT on event_id picks update or insert. On update, only task_id and time change. On
     * insert, event_id is also added to the values.
     */
    public void saveEvent(String event_id,String task_id, String time) {
        ContentValues values = new ContentValues();
        values.put(EventReminderCol.task_id.toString(), task_id);
        values.put(EventReminderCol.time.toString(),time);

        String sql = "SELECT * "
                + "FROM event_reminder "
                + "WHERE " + EventReminderCol.event_id + " = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(event_id)});

        if (cursor.moveToFirst()) {
            String whereClause = EventReminderCol.event_id + " = ?";
            String[] whereArgs = {String.valueOf(event_id)};

            db.update("event_reminder", values, whereClause, whereArgs);
        } else {
            values.put(EventReminderCol.event_id.toString(), event_id);
            db.insert("event_reminder", null, values);
        }

        if (!cursor.isClosed()) cursor.close();
    }

    /**
     * Removes every row for the task and returns true only if at least one row was deleted.
     */
    public boolean deleteEvent(String task_id) {

        String whereClause = EventReminderCol.task_id.toString() + " = ? ";
        String[] whereArgs = {String.valueOf(task_id)};

        int result = db.delete("event_reminder", whereClause, whereArgs);

        return (result > 0);
    }
    /**
     * Android's delete omits the WHERE clause when it is empty, so this removes every row. It
     * returns true only if the table held any rows.
     */
    public boolean deleteEvent() {

        String whereClause = "";

        int result = db.delete("event_reminder", whereClause, null);

        return (result > 0);
    }



    public enum EventReminderCol {
        event_id,
        task_id,
        time;
    }
}
