// Stand-in for Android's calendar provider (authority com.android.calendar), the system's part that
// RemindersManager writes task reminders to: keeps the events and their reminders in memory.
package com.welvazo.claimdibike.app.inspection;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps events in insertion order, keyed by id, and reminders as one flat list. Tests in this
 * package read both fields directly or through reminders(taskId).
 */
public class CalendarStandIn extends ContentProvider {

    final Map<Long, ContentValues> events = new LinkedHashMap<>();
    final List<ContentValues> reminders = new ArrayList<>();
    /**
     * Event ids start at 1 and only grow, so a deleted event's id is never handed out again.
     */
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Any URI whose path starts with the reminders path counts as a reminder; every other
        // insert is taken as an event.
        if (uri.getPath().startsWith(CalendarContract.Reminders.CONTENT_URI.getPath())) {
            reminders.add(values);
            // A reminder's id is its 1-based place in the list after the add. It is counted apart
            // from event ids, so the first event and the first reminder both get id 1.
            return ContentUris.withAppendedId(uri, reminders.size());
        }
        events.put(nextId, values);
        // Returns the current id and then raises it: the first event gets 1, the second 2.
        return ContentUris.withAppendedId(uri, nextId++);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The id comes from the URI's last segment. The event's reminders are dropped along with
        // it, and the count is 1 when the event existed, else 0.
        long id = ContentUris.parseId(uri);
        reminders.removeIf(reminder -> reminder.getAsLong(CalendarContract.Reminders.EVENT_ID) == id);
        return events.remove(id) != null ? 1 : 0;
    }

    /** The titles of the task's events, with each one's alert in minutes before its start. */
    List<String> reminders(String taskId) {
        List<String> found = new ArrayList<>();
        for (Map.Entry<Long, ContentValues> event : events.entrySet()) {
            // Events are matched by their description holding the task id.
            if (!taskId.equals(event.getValue().getAsString(CalendarContract.Events.DESCRIPTION))) continue;
            for (ContentValues reminder : reminders) {
                if (reminder.getAsLong(CalendarContract.Reminders.EVENT_ID).equals(event.getKey())) {
                    // Each entry is the title, a space and the alert minutes: an event titled A
                    // with a 30-minute reminder gives "A 30", and an event with two reminders
                    // yields two entries.
                    found.add(event.getValue().getAsString(CalendarContract.Events.TITLE) + " " + reminder.getAsLong(CalendarContract.Reminders.MINUTES));
                }
            }
        }
        return found;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
