/*
 * Writes a one-off event with an alert into the device's calendar store through the platform
 * calendar provider. It picks the first calendar the provider lists, inserts the event there, then
 * inserts a reminder tied to the new event's id. The reminder can only be written after the event,
 * because its id comes from the link the event insert returns.
 */
package com.oblatia.ecobase.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.oblatia.framework.context.AppContextHolder;

import java.util.TimeZone;

/**
 * Puts a shop reminder (a sale's start) into the device's first calendar, with an alert the
 * given minutes before it.
 */
public class CalendarRemindUtils {

    /** False when the device has no calendar or the event could not be written. */
    public static boolean addEvent(String title, long beginTime, long endTime, int remindMinutes) {
        ContentResolver resolver = AppContextHolder.getContext().getContentResolver();
        long calendarId = -1;
        // Only the id column is requested, so column 0 of the first row is the calendar id; with
        // several calendars, the provider's default order decides which one is first.
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                calendarId = cursor.getLong(0);
            }
            cursor.close();
        }
        // The id stays -1 when the query returns null or no rows, so nothing is written.
        if (calendarId < 0) {
            return false;
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DTSTART, beginTime);
        event.put(CalendarContract.Events.DTEND, endTime);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // Begin and end are epoch milliseconds, and the event is tagged with the device's default
        // time zone.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri added = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        if (added == null) {
            return false;
        }
        ContentValues reminder = new ContentValues();
        // The inserted event's link ends in its row id; for example, a link ending in /events/42
        // gives event 42.
        reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(added.getLastPathSegment()));
        reminder.put(CalendarContract.Reminders.MINUTES, remindMinutes);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // If the reminder insert fails, this returns false, but the event already written stays in
        // the calendar.
        return resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
    }
}
