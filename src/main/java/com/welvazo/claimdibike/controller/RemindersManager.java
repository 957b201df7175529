/*
 * Mirrors a task's reminder schedule into the device calendar through the calendar content
 * provider, and records which events belong to which task in EventReminderRepo so they can be
 * removed later. createRemindsTask picks a schedule from the task's flags. Each schedule first
 * clears the task's old events, then adds one hour-long event per alert, each carrying one alert
 * reminder. The delete methods read the recorded event ids, remove those calendar events, then
 * drop the records.
 */
package com.welvazo.claimdibike.controller;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.DateUtils;
import com.welvazo.claimdibike.repository.EventReminderRepo;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class RemindersManager {
    ContentResolver contentResolver;
    EventReminderRepo eventReminderRepo;

    /**
     * Alert offsets in minutes before the event start; each is written to the reminder row and
     * stored with the event record.
     */
    final long TIME_ALERT_FIRST = 90;
    final long TIME_ALERT_SECOND = 30;
    final long TIME_ALERT_THIRD = 10;
    private Context context;

    public RemindersManager(Context context, EventReminderRepo eventReminderRepo) {
        this.context = context;
        contentResolver = context.getContentResolver();
        this.eventReminderRepo = eventReminderRepo;
    }

    /**
     * A finished task only loses its reminders. Otherwise the two flags pick one of four schedules
     * that cover every combination: neither flag gives call, start and arrived alerts at 90, 30
     * and 10 minutes; notStart alone gives start and arrived; isCall alone gives the
     * time-dependent call schedule; both flags give only arrived.
     */
    public void createRemindsTask(String task_id, String taskTimeStart, boolean notStart, boolean isCall, boolean isFinish) {
        if (isFinish) {
            deleteEventTask(task_id);
        } else {
            if (!notStart && !isCall && !isFinish) {
                createRemindsNotStartNotCall(task_id, taskTimeStart);
            } else if (notStart && !isCall) {
                createRemindsNotStart(task_id, taskTimeStart);
            } else if (!notStart && isCall) {
                createRemindsStartNotCall(task_id, taskTimeStart);
            } else if (isCall && notStart) {
                createRemindsStart(task_id, taskTimeStart);
            }
        }
    }

    private void createRemindsNotStartNotCall(String task_id, String taskTimeStart) {
        // Parses the task start with the fixed pattern, and each event spans one hour from that
        // start.
        long start = DateUtils.parseStringToLong(taskTimeStart, "yyyy-MM-dd HH:mm:ss");
        long end = getEndEvent(start);
        // Old events are removed before new ones are added, so calling again with new flags or a
        // new time replaces the schedule instead of stacking duplicates.
        deleteEventTask(task_id);
        addEventToCalendar(start, end, this.context.getString(R.string.reminder_call), task_id, task_id, TIME_ALERT_FIRST);
        addEventToCalendar(start, end, this.context.getString(R.string.reminder_start), task_id, task_id, TIME_ALERT_SECOND);
        addEventToCalendar(start, end, this.context.getString(R.string.reminder_arrived), task_id, task_id, TIME_ALERT_THIRD);
    }

    private void createRemindsNotStart(String task_id, String taskTimeStart) {
        long start = DateUtils.parseStringToLong(taskTimeStart, "yyyy-MM-dd HH:mm:ss");
        long end = getEndEvent(start);
        deleteEventTask(task_id);
        addEventToCalendar(start, end, this.context.getString(R.string.reminder_start), task_id, task_id, TIME_ALERT_SECOND);
        addEventToCalendar(start, end, this.context.getString(R.string.reminder_arrived), task_id, task_id, TIME_ALERT_THIRD);
    }

    private void createRemindsStartNotCall(String task_id, String taskTimeStart) {
        long start = DateUtils.parseStringToLong(taskTimeStart, "yyyy-MM-dd HH:mm:ss");
        long end = getEndEvent(start);
        // toMinutes truncates toward zero. For example, a start 120 minutes away takes the
        // three-event branch and one 45 minutes away takes the two-event branch. A start already
        // past gives a negative value and also takes the shorter schedule.
        long differenceMillis = start - System.currentTimeMillis();
        long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(differenceMillis);
        deleteEventTask(task_id);
        // The 90-minute alert is added only when at least 90 minutes remain; in this branch both
        // the 90- and 30-minute alerts use the call title.
        if (diffMinutes >= 90) {
            addEventToCalendar(start, end, this.context.getString(R.string.reminder_call), task_id, task_id, TIME_ALERT_FIRST);
            addEventToCalendar(start, end, this.context.getString(R.string.reminder_call), task_id, task_id, TIME_ALERT_SECOND);
            addEventToCalendar(start, end, this.context.getString(R.string.reminder_arrived), task_id, task_id, TIME_ALERT_THIRD);
        } else {
            addEventToCalendar(start, end, this.context.getString(R.string.reminder_call), task_id, task_id, TIME_ALERT_SECOND);
            addEventToCalendar(start, end, this.context.getString(R.string.reminder_arrived), task_id, task_id, TIME_ALERT_THIRD);
        }
    }

    private void createRemindsStart(String task_id, String taskTimeStart) {
        long start = DateUtils.parseStringToLong(taskTimeStart, "yyyy-MM-dd HH:mm:ss");
        long end = getEndEvent(start);
        deleteEventTask(task_id);
        addEventToCalendar(start, end, this.context.getString(R.string.reminder_arrived), task_id, task_id, TIME_ALERT_THIRD);
    }

    /**
     * Inserts the event into calendar id 1 in the default time zone, takes the new id from the
     * last segment of the returned URI, attaches the reminder, then records the event id, task id
     * and offset. Any exception is printed and swallowed, and the later steps are skipped, so a
     * failed insert leaves no reminder and no record.
     */
    private void addEventToCalendar(long start, long end, String title, String description, String task_id, long before) {
        try {
            final ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.DTSTART, start);
            event.put(CalendarContract.Events.DTEND, end);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.CALENDAR_ID, 1L);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

            Uri eventUri = contentResolver.insert(CalendarContract.Events.CONTENT_URI, event);
            long eventID = Long.parseLong(eventUri.getLastPathSegment());
            addReminder(eventID, before);
            eventReminderRepo.saveEvent(String.valueOf(eventID), task_id, String.valueOf(before));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * @param before  alert in minute before start event
     */
    private void addReminder(long eventID, long before) {
        try {
            ContentValues reminders = new ContentValues();
            reminders.put(CalendarContract.Reminders.EVENT_ID, eventID);
            reminders.put(CalendarContract.Reminders.MINUTES, before);
            reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminders);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null or empty list both count as no reminders.
     */
    public boolean haveReminders(String task_id) {
        List<Long> listId = eventReminderRepo.getEventByTask(task_id);
        return listId != null && listId.size() != 0;
    }

    /**
     * Calendar events are deleted before the repo records because the records are the only link
     * from a task to its event ids. A failed calendar delete is only printed, and the record is
     * still dropped.
     */
    public void deleteEventTask(String task_id) {
        List<Long> listId = eventReminderRepo.getEventByTask(task_id);
        for (int i = 0; i < listId.size(); i++) {
            deleteEventFromCalendar(listId.get(i));
        }
        eventReminderRepo.deleteEvent(task_id);
    }

    public void deleteEventMyApp() {
        List<Long> listId = eventReminderRepo.getAllEvent();
        for (int i = 0; i < listId.size(); i++) {
            deleteEventFromCalendar(listId.get(i));
        }
        eventReminderRepo.deleteEvent();
    }

    /**
     * The row count is only logged, so an id no longer in the calendar gives 0 and no error.
     */
    private void deleteEventFromCalendar(long eventId) {
        try {

            Uri deleteUri;
            deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
            int rows = contentResolver.delete(deleteUri, null, null);
            Log.i("RemindersManager", "Rows deleted: " + rows);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour; a start at 09:00 ends at 10:00.
     */
    private long getEndEvent(long start) {
        {
            return start + (60 * 60 * 1000);
        }
    }
}
