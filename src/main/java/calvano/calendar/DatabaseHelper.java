package calvano.calendar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.TimeZone;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Kept so onCreate can query calendars whenever the database is first created or rebuilt.
     */
    private final Context context;

    public DatabaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CalendarProvider calProvider = new CalendarProvider(context);
        // Each calendar row is read by position: index 0 is stored as calId and index 1 as user in
        // the seed row below.
        String[][] calendars = calProvider.getCalendars();
        // day Event Table
        db.execSQL("create table dayevent ("
                + "_id integer primary key autoincrement, "
                + "year integer, month integer, day integer, "
                + "notes text, inputTime datetime, setTime integer, "
                + "alarmId integer, alarm integer, done boolean default 0, "
                + "events boolean, calId integer, eventId integer, recursive text);");

        // widget Table for widget information;
        db.execSQL("create table widgetevent ("
                + "widget_id integer primary key autoincrement, "
                + "year integer, month integer, day integer, "
                + "notes text, inputTime datetime, setTime integer, "
                + "alarmId integer, alarm integer, done boolean default 0, "
                + "events boolean, calId integer, eventId integer, recursive text);");

        // extra table for storing some extra information;
        db.execSQL("create table extra ("
                + "extra_id integer primary key, name text, value text);");

        //todo table for stroing the todo events
        db.execSQL("create table todo ("
                + "todo_id integer primary key autoincrement, event text, "
                + "time datetime, important boolean, done boolean);");

        //help table for stroing the tooltip displayed
        db.execSQL("create table help ("
                + "help_id integer primary key default 1, openHelp boolean default 0,"
                + " enterHelp boolean default 0);");

        //colour table for the current colour setting
        db.execSQL("create table colour ("
                + "colour_id integer primary key default 1, current_colour integer default 1,"
                + " openSetting boolean default 0);");

        //synced list table for storing the calendar, its time zone and colour
        db.execSQL("create table syncedList ("
                + "list_id integer primary key autoincrement, user text, calId integer,"
                + " time_zone text, colour integer);");

        // Seeds syncedList from the first calendar row with the device's default time zone id and
        // colour 1; at least one calendar is needed, since an empty array fails on calendars[0].
        db.execSQL("insert into syncedList (user,calId, time_zone, colour)"
                + " values (?, ?, ?, 1);",
                new Object[]{calendars[0][1], calendars[0][0], TimeZone.getDefault().getID()});

        // help and colour each get a single row with id 1; help takes that id from its column
        // default.
        db.execSQL("insert into help (openHelp, enterHelp) values (0, 0);");
        db.execSQL("insert into colour (colour_id, current_colour, openSetting) values (1,1,0);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // No table references another, so the drop order does not matter; all rows are lost before
        // onCreate recreates and reseeds the tables.
        db.execSQL("drop table if exists dayevent");
        db.execSQL("drop table if exists widgetevent");
        db.execSQL("drop table if exists extra");
        db.execSQL("drop table if exists todo");
        db.execSQL("drop table if exists help");
        db.execSQL("drop table if exists colour");
        db.execSQL("drop table if exists syncedList");
        onCreate(db);
    }

}
