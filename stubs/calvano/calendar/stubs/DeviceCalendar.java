/*
 * Keeps all rows in its own in-memory database, so each register() starts empty and keeps nothing
 * once the provider is gone.
 */
package calvano.calendar.stubs;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.List;

/**
 * Stand-in for the device's calendar provider (authority com.android.calendar), which
 * Robolectric does not have. It keeps Calendars, Events and Reminders in an in-memory SQLite
 * database, and answers Instances (/instances/when/begin/end) from the events that overlap that
 * range, as the device does; a repeating event is answered once, at its start. It also sends the
 * calendar's reminder broadcast.
 */
public class DeviceCalendar extends ContentProvider {

    private SQLiteDatabase db;

    /** Registers a fresh, empty stand-in with the content resolver of the running app. */
    public static DeviceCalendar register() {
        return org.robolectric.Robolectric.buildContentProvider(DeviceCalendar.class)
                .create(CalendarContract.AUTHORITY).get();
    }

    /** Adds a calendar, as an account on the device would, and returns its id. */
    public long addCalendar(String name, int color) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, name);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, name);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, "LOCAL");
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, color);
        return db.insert("calendars", null, values);
    }

    /**
     * Adds an event of one hour, as another calendar app would, with a reminder when minutes is
     * not negative, and returns its id.
     */
    public long addEvent(long calendarId, String title, long start, boolean allDay, int minutes) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.DTEND, start + 3600000L);
        values.put(CalendarContract.Events.ALL_DAY, allDay ? 1 : 0);
        values.put(CalendarContract.Events.HAS_ALARM, minutes >= 0 ? 1 : 0);
        long id = db.insert("events", null, values);
        if (minutes >= 0) {
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, id);
            reminder.put(CalendarContract.Reminders.MINUTES, minutes);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            db.insert("reminders", null, reminder);
        }
        return id;
    }

    /**
     * Sends the reminder broadcast that the calendar sends when a reminder falls due, with the
     * alarm time in its uri. Robolectric registers the manifest's receivers by their actions
     * alone, so the receivers that the package manager resolves for it, data and all, are handed
     * it here, as the system hands it to them.
     */
    public void remind(long alarmTime) {
        Context context = getContext();
        Intent reminder = new Intent(CalendarContract.ACTION_EVENT_REMINDER,
                ContentUris.withAppendedId(CalendarContract.CONTENT_URI, alarmTime));
        for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(reminder, 0)) {
            try {
                ((BroadcastReceiver) Class.forName(receiver.activityInfo.name)
                        .getDeclaredConstructor().newInstance()).onReceive(context, reminder);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table calendars (_id integer primary key autoincrement, name text,"
                + " calendar_displayName text, account_name text, account_type text,"
                + " calendar_color integer, visible integer default 1)");
        db.execSQL("create table events (_id integer primary key autoincrement, calendar_id integer,"
                + " title text, description text, dtstart integer, dtend integer, duration text,"
                + " allDay integer default 0, eventTimezone text, hasAlarm integer default 0,"
                + " rrule text)");
        db.execSQL("create table reminders (_id integer primary key autoincrement,"
                + " event_id integer, minutes integer, method integer)");
        return true;
    }

    /** The table that a uri names. */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    /** The selection, narrowed to the row whose id ends the uri, when one does. */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        return selection == null ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    /** The selection's arguments, followed by the row id that ends the uri, when one does. */
    private static String[] args(Uri uri, String[] selectionArgs) {
        List<String> path = uri.getPathSegments();
        return path.size() < 2 ? selectionArgs : append(selectionArgs, path.get(1));
    }

    private static String[] append(String[] first, String... more) {
        int n = first == null ? 0 : first.length;
        String[] all = new String[n + more.length];
        for (int i = 0; i < all.length; i++) {
            all[i] = i < n ? first[i] : more[i - n];
        }
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if (!"instances".equals(table(uri))) {
            // Events rows carry only the events table's own columns; on the device the Events uri
            // also exposes its calendar's columns, such as calendar_color, which fail here as
            // unknown columns.
            return db.query(table(uri), projection, where(uri, selection), args(uri, selectionArgs),
                    null, null, sortOrder);
        }
        List<String> path = uri.getPathSegments();
        // Each instance takes its event's _id as its own _id and gets no calendar columns, whereas
        // the device gives instances their own ids and joins in their calendar's columns.
        String instances = "(select _id as event_id, _id, calendar_id, title, description,"
                + " dtstart as begin, dtend as end, dtstart, dtend, allDay, eventTimezone,"
                + " hasAlarm, rrule from events where dtend > ? and dtstart < ?)";
        String columns = projection == null ? "*" : String.join(", ", projection);
        String sql = "select " + columns + " from " + instances
                + (selection == null ? "" : " where " + selection)
                + (sortOrder == null ? "" : " order by " + sortOrder);
        String[] range = {path.get(2), path.get(3)};
        return db.rawQuery(sql, append(range, selectionArgs == null ? new String[0] : selectionArgs));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts are taken as given: the device's provider rejects an event without dtstart,
        // calendar_id or eventTimezone, but nothing is checked here.
        long id = db.insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if ("events".equals(table(uri))) {
            try (Cursor gone = db.query("events", new String[] {"_id"}, where(uri, selection),
                    args(uri, selectionArgs), null, null, null)) {
                while (gone.moveToNext()) {
                    db.delete("reminders", "event_id = ?", new String[] {gone.getString(0)});
                }
            }
        }
        return db.delete(table(uri), where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every uri, where the device's provider names a MIME type for its tables.
        return null;
    }
}
