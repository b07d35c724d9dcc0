/*
 * Stores and reads a calendar app's data in a local SQLite file named event.db through one shared
 * instance. Dated events live in two parallel tables, dayevent and widgetevent, written field by
 * field and read back one column at a time. There are also to-do items, numeric extras, help
 * flags, colour and open settings, and a list of synced calendars. The per-date readers share one
 * date filter and one sort order, so callers can pair their arrays by index. Each method gets its
 * database from the helper, and every cursor it opens is closed before it returns.
 */
package calvano.calendar;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Singleton wrapper; all access goes through getInstance so every caller shares one DatabaseHelper
 * and one database file.
 */
public class EventDatabase {
	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	static EventDatabase instance = null;
	DatabaseHelper dbHelper = null;
	
	/**
	 * Private so instances come only from getInstance; passes schema version 8 to the helper, and
	 * MainActivity.instance must already be set when the first call happens.
	 */
	private EventDatabase() {
	    dbHelper = new DatabaseHelper(MainActivity.instance, "event.db", null, 8);
	}
	
	/**
	 * Lazily builds the single instance on first use and returns that same object on every later
	 * call.
	 */
	public static EventDatabase getInstance() {
		if(instance == null) {
			instance = new EventDatabase();
		}
		return instance;
	}
	
	//메소드들의 시작부분에 쓰인 query들의 부분이 반복되므로 중복 코드를 피하기 위한 새로운 where 쿼리 필요
	private String buildDateWhereClause(int cyear, int cmonth, int cday) {
		return "where year='" + cyear+"' AND month='" + cmonth+"' AND day='"+cday+"'";
	}
	
	/**
	 * Adds one row per call with no duplicate check, so inserting the same notes twice gives two
	 * rows that differ only by inputTime.
	 */
	public void insertDayEvent(int year, int month, int day, String notes, int setTime, int alarm, int alarmId, int calId, int eventId, int done, String recursive) {//입력받은 일정과 함께, calId를 같이 받는다
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		// inputTime is the current moment as text; in this pattern the strings sort in time order,
		// and notes plus inputTime later picks a row for delete, update and lookup.
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date myDate = new Date();//글자로 나오는 시간
		
		values.put("year", year);
		values.put("month", month);
		values.put("day", day);
		values.put("notes", notes);
		values.put("inputTime", s.format(myDate));
		values.put("setTime", setTime);//setTime은 어떤 일을 하고 싶은 시간
		values.put("alarm", alarm);
		values.put("alarmId", alarmId);//알람 아이디 저장
		values.put("done", done);
		values.put("calId", calId);//칼럼에 calId 저장하게끔
		values.put("eventId", eventId);//칼럼에 eventId 저장하게끔
		values.put("recursive", recursive);
		db.insert("dayevent", null, values);
	}
	
	/**
	 * Same fields as insertDayEvent but goes to widgetevent, so the two tables are filled and
	 * queried independently.
	 */
	public void insertWidgetEvent(int year, int month, int day, String notes, int setTime, int alarm, int alarmId, int calId, int eventId, int done, String recursive) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date myDate = new Date();
		
		values.put("year", year);
		values.put("month", month);
		values.put("day", day);
		values.put("notes", notes);
		values.put("inputTime", s.format(myDate));
		values.put("setTime", setTime);//setTime은 어떤 일을 하고 싶은 시간
		values.put("alarm", alarm);
		values.put("alarmId", alarmId);
		values.put("done", done);
		values.put("calId", calId);
		values.put("eventId", eventId);
		values.put("recursive", recursive);
		db.insert("widgetevent", null, values);
	}
	
	/**
	 * True when at least one dayevent row falls on the given date; only the row count is read, not
	 * the notes.
	 */
	public boolean hasDayEvents(int cyear, int cmonth, int cday) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select notes from dayevent " +
				buildDateWhereClause(cyear,cmonth,cday), null);
		if (c != null && c.getCount() > 0) {
			c.close();
			return true;
		}
		c.close();
		return false;
	}
	
	/**
	 * The sort puts rows with a lower done value first and then orders by setTime, so for done
	 * values 0 and 1 the open items come before the finished ones.
	 */
	public String[] getDayEventNotes(int cyear, int cmonth, int cday) {//날짜를 인수로 받아 그 날의 메모 표시
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select notes from dayevent " +
				buildDateWhereClause(cyear, cmonth, cday) + "ORDER BY done, setTime ASC", null);
		// The array is sized from the row count before reading, so a date with no events yields an
		// empty array, not null.
		String notes[] = new String[c.getCount()];
		if(c != null && c.getCount() > 0) {
			c.moveToFirst();
			int i = 0;
			do {
				notes[i] = c.getString(c.getColumnIndex("notes"));
				i++;
			}while(c.moveToNext());
		}
		
		c.close();
		return notes;
	}
	
	/**
	 * Widget counterpart of getDayEventNotes with the same filter and order, so its results line
	 * up with the other widgetevent column readers.
	 */
	public String[] getWidgetEventNotes(int cyear, int cmonth, int cday) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select notes from widgetevent " +
				buildDateWhereClause(cyear, cmonth, cday) + "ORDER BY done, setTime ASC", null);
		String notes[] = new String[c.getCount()];
		if(c != null && c.getCount() > 0) {
			c.moveToFirst();
			int i = 0;
			do{
				notes[i] = c.getString(c.getColumnIndex("notes"));
				i++;
			}while(c.moveToNext());
		}
		
		c.close();
		return notes;
	}
	
	/**
	 * Returns the creation timestamps in the same order as getDayEventNotes; notes[i] with
	 * inputTimes[i] is the pair that deleteDayEvent, getDayEventDone and findEventId take.
	 */
	public String[] getDayEventInputTimes(int cyear, int cmonth, int cday) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select inputTime from dayevent " +
				buildDateWhereClause(cyear, cmonth, cday) + "ORDER BY done, setTime ASC", null);
		String inputTimes[] = new String[c.getCount()];
		if(c != null && c.getCount() > 0) {
			c.moveToFirst();
			int i = 0;
			do{
				inputTimes[i] = c.getString(c.getColumnIndex("inputTime"));
				i++;
			}while(c.moveToNext());
		}
		
		c.close();
		return inputTimes;
	}
	
	/**
	 * Widget timestamps in the same order as getWidgetEventNotes, for use with getWidgetEventDone.
	 */
	public String[] getWidgetEventInputTimes(int cyear, int cmonth, int cday) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select inputTime from widgetevent " +
				buildDateWhereClause(cyear, cmonth, cday) + "ORDER BY done, setTime ASC", null);
		String inputTimes[] = new String[c.getCount()];
		if(c != null && c.getCount() > 0) {
			c.moveToFirst();
			int i = 0;
			do{
				inputTimes[i] = c.getString(c.getColumnIndex("inputTime"));
				i++;
			}while(c.moveToNext());
		}
		
		c.close();
		return inputTimes;
	}
	
	/**
	 * setTime values are read as ints in the shared sort order, so they rise within each done
	 * group.
	 */
	public int[] getDayEventSetTimes(int cyear, int cmonth, int cday) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select setTime from dayevent " +
				buildDateWhereClause(cyear, cmonth, cday) + "ORDER BY done, setTime ASC", null);
		int setTimes[] = new int[c.getCount()];
		if(c != null && c.getCount() > 0) {
			c.moveToFirst();
			int i = 0;
			do{
				setTimes[i] = c.getInt(c.getColumnIndex("setTime"));
				i++;
			}while(c.moveToNext());
		}
		
		c.close();
		return setTimes;
	}
	
	/**
	 * Widget setTime values, same order as the other widgetevent readers.
	 */
	public int[] getWidgetEventSetTimes(int cyear, int cmonth, int cday) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select setTime from widgetevent " +
				buildDateWhereClause(cyear, cmonth, cday) + "ORDER BY done, setTime ASC", null);
		int setTimes[] = new int[c.getCount()];
		if(c != null && c.getCount() > 0) {
			c.moveToFirst();
			int i = 0;
			do{
				setTimes[i] = c.getInt(c.getColumnIndex("setTime"));
				i++;
			}while(c.moveToNext());
		}
		
		c.close();
		return setTimes;
	}
	
	/**
	 * Alarm column for each dayevent row on the date, index-aligned with getDayEventNotes.
	 */
	public int[] getDayEventAlarms(int cyear, int cmonth, int cday) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select alarm from dayevent " +
				buildDateWhereClause(cyear, cmonth, cday) + "ORDER BY done, setTime ASC", null);
		int alarms[] = new int[c.getCount()];
		if(c != null && c.getCount() > 0) {
			c.moveToFirst();
			int i = 0;
			do{
				alarms[i] = c.getInt(c.getColumnIndex("alarm"));
				i++;
			}while(c.moveToNext());
		}
		
		c.close();
		return alarms;
	}
	
	/**
	 * Widget alarm column, index-aligned with getWidgetEventNotes.
	 */
	public int[] getWidgetEventAlarms(int cyear, int cmonth, int cday) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select alarm from widgetevent " +
				buildDateWhereClause(cyear, cmonth, cday) + "ORDER BY done, setTime ASC", null);
		int alarms[] = new int[c.getCount()];
		if(c != null && c.getCount() > 0) {
			c.moveToFirst();
			int i = 0;
			do{
				alarms[i] = c.getInt(c.getColumnIndex("alarm"));
				i++;
			}while(c.moveToNext());
		}
		
		c.close();
		return alarms;
	}
	
	/**
	 * Stored alarm ids per row; clearAlarmId sets this to 0 on the matching rows.
	 */
	public int[] getDayEventAlarmIds(int cyear, int cmonth, int cday) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select alarmId from dayevent " +
				buildDateWhereClause(cyear, cmonth, cday) + "ORDER BY done, setTime ASC", null);
		int alarmIds[] = new int[c.getCount()];
		if(c != null && c.getCount() > 0) {
			c.moveToFirst();
			int i = 0;
			do{
				alarmIds[i] = c.getInt(c.getColumnIndex("alarmId"));
				i++;
			}while(c.moveToNext());
		}
		
		c.close();
		return alarmIds;
	}
	
	/**
	 * calId of each event on the date, the same key that deleteEventsByCalId removes by.
	 */
	public int[] getDayEventCalIds(int cyear, int cmonth, int cday) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select calId from dayevent " +
				buildDateWhereClause(cyear, cmonth, cday) + "ORDER BY done, setTime ASC", null);
		int calIds[] = new int[c.getCount()];
		if(c != null && c.getCount() > 0) {
			c.moveToFirst();
			int i = 0;
			do{
				calIds[i] = c.getInt(c.getColumnIndex("calId"));
				i++;
			}while(c.moveToNext());
		}
		
		c.close();
		return calIds;
	}
	
	/**
	 * Reads every dayevent row of one calendar, in no stated order, and collects either its month
	 * or its day column, depending on datestring.
	 */
	public int[] getDayEventValues(String calId, String datestring) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// calId is bound as a text argument, so "3" matches rows whose stored calId is 3.
		Cursor cursor = db.rawQuery("select * from dayevent where calId = ?", new String[]{""+calId});
		int events[] = new int[cursor.getCount()];
		if(cursor != null && cursor.getCount() > 0) {
			int n = 0;
			cursor.moveToFirst();
			// An entry stays 0 when datestring matches neither branch, yet the array keeps one
			// slot per row.
			do{
				//데이터  들어있는 datestring 속성만 반환
				if (datestring=="month") {
					events[n] = cursor.getInt(cursor.getColumnIndex("month"));
				} else if(datestring == "day") {
					events[n] = cursor.getInt(cursor.getColumnIndex("day"));					
				}
				n++;
			}while(cursor.moveToNext());
		}
		cursor.close();
		return events;
	}
	
	/**
	 * Returns the recursive text of the first dayevent row with this eventId, or "" when no row
	 * has it.
	 */
	public String getRecursive(int eventId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select recursive from dayevent where eventId = ?", new String[]{""+eventId});
		String recursive="";
		if(cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			recursive = cursor.getString(cursor.getColumnIndex("recursive"));
		}
		cursor.close();
		return recursive;
	}
	
	/**
	 * Removes every dayevent row belonging to one calendar.
	 */
	public void deleteEventsByCalId(int calId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.delete("dayevent","calId = ?", new String[]{""+calId});
	}
	
	/**
	 * Widget counterpart; the two tables are cleared by separate calls.
	 */
	public void deleteWidgetEventsByCalId(int calId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.delete("widgetevent","calId = ?", new String[]{""+calId});
	}

	/**
	 * Only the where clause and its arguments pick rows; all five values must match, and the year,
	 * month and day are bound as text such as "7".
	 */
	public void deleteDayEvent(int year, int month, int day, String notes, String inputTime) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("year", year);
		values.put("month", month);
		values.put("day", day);
		values.put("inputTime", inputTime);
		values.put("notes", notes);
		db.delete("dayevent",  "year=? AND month=? AND day=? AND notes=? " +
		"AND inputTime = ?", new String[]{year+"", month+"", day+"", notes, inputTime});
	}
	
	/**
	 * One entry per widgetevent row in that month, so a day with three events appears three times;
	 * no order is given.
	 */
	public int[] getWidgetEventDays(int year, int month) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from widgetevent where year = ? AND month = ?", new String[]{""+year, ""+month});
		int widget_days[] = new int[cursor.getCount()];
		if(cursor != null && cursor.getCount() > 0) {
			int n = 0;
			cursor.moveToFirst();
			do{
				widget_days[n] = cursor.getInt(cursor.getColumnIndex("day"));
				n++;
			}while(cursor.moveToNext());
		}
		cursor.close();
		return widget_days;
	}
	
	/**
	 * No uniqueness check here, so a repeated extra_id adds another row and getExtraValue reads
	 * the first one.
	 */
	public void insertExtra(int extra_id,String name, String value) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("extra_id", extra_id);
		values.put("name", name);
		values.put("value", value);
		
		db.insert("extra", null, values);
	}
	
	/**
	 * Returns 0 when no row exists; the stored text is parsed with Integer.parseInt, which throws
	 * NumberFormatException unless the value is a plain integer.
	 */
	public int getExtraValue(int extra_id){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery(
				"select value from extra where extra_id = ?",
				new String[]{""+extra_id});
		int value = 0;
		if(c != null && c.getCount() > 0) {
			c.moveToFirst();
			value = Integer.parseInt(c.getString(c.getColumnIndex("value")));
		}
		c.close();
		return value;
	}
	
	/**
	 * Deletes all rows with this extra_id, so it also clears the duplicates insertExtra can
	 * create.
	 */
	public void deleteExtra(int extra_id) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		db.delete("extra", "extra_id=?",new String[]{""+extra_id});
	}
	
	@SuppressLint("SimpleDateFormat")
	public void insertTodo(String event) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date myDate = new Date();
		
		values.put("event", event);
		values.put("time", s.format(myDate));
		values.put("important", 0);
		values.put("done", 0);
		db.insert("todo", null, values);
	}
	
	/**
	 * Matches on both text and timestamp, so two items with the same text but different creation
	 * times are kept apart.
	 */
	public void deleteTodo(String event, String time) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("event", event);
		values.put("time", time);
		db.delete("todo", "event=? AND time=?", new String[]{event, time});
	}
	
	/**
	 * Order: done ascending, then important descending, then newest time first; the "yyyy-MM-dd
	 * HH:mm:ss" strings compare as text in time order.
	 */
	public String[] getTodoEvents() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select event from todo ORDER BY done, important DESC, time DESC", null);
		String events[] = new String[cursor.getCount()];
		if(cursor != null && cursor.getCount() > 0) {
			int n = 0;
			cursor.moveToFirst();
			do{
				events[n] = cursor.getString(cursor.getColumnIndex("event"));
				n++;
			}while(cursor.moveToNext());
		}
		cursor.close();
		return events;
	}
	
	/**
	 * Returns 0 when no item matches event and time, the same as a stored important value of 0.
	 */
	public int getTodoImportant(String event, String time) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery(
				"select important from todo where event = ? AND time = ?",//important칼럼을 가져오는 쿼리문
				new String[]{event, time});
		int important = 0;
		if(c != null && c.getCount() > 0) {
			c.moveToFirst();//몇번째열에 있는 놈 가져올지
			important = Integer.parseInt(c.getString(c.getColumnIndex("important")));
		}
		c.close();
		return important;
	}
	
	public void updateTodoImportant(String event, String time, int important) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("important", important);
		db.update("todo", values, "event = ? AND time = ?", new String[]{event, time});
	}
	
	/**
	 * Renames an item by replacing its event text; time is unchanged, so the new event plus the
	 * old time picks the row afterwards.
	 */
	public void updateTodoEvent(String beforeEvent, String time, String afterEvent) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("event", afterEvent);
		db.update("todo", values, "event = ? AND time = ?", new String[]{beforeEvent, time});
	}
	
	/**
	 * Uses the same order as getTodoEvents, so times[i] is the creation time of events[i].
	 */
	public String[] getTodoTimes() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select time from todo ORDER BY done, important DESC, time DESC", null);
		String times[] = new String[cursor.getCount()];
		if(cursor != null && cursor.getCount() > 0) {
			int n = 0;
			cursor.moveToFirst();
			do{
				times[n] = cursor.getString(cursor.getColumnIndex("time"));
				n++;
			}while(cursor.moveToNext());
		}
		cursor.close();
		return times;
	}
	
	/**
	 * Each value is the seconds from an item's creation to now, with both times read in local
	 * time. For example, a stored time of 10:00:00 read at 10:01:30 gives "90". The sort matches
	 * getTodoEvents, so the values line up by index.
	 */
	public String[] getTodoTimeDifferences() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select (strftime('%s', datetime('now'), 'localtime') - strftime('%s',datetime(time))) as difference from todo ORDER BY done, important DESC, time DESC", null);
		String differences[] = new String[cursor.getCount()];
		if(cursor != null && cursor.getCount() > 0) {
			int n = 0;
			cursor.moveToFirst();
			do{
				differences[n] = cursor.getString(cursor.getColumnIndex("difference"));
				n++;
			}while(cursor.moveToNext());
		}
		cursor.close();
		return differences;
	}
	
	/**
	 * Returns the done flag of the first matching item, or 0 when none matches.
	 */
	public int getTodoDone(String event, String time) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery(
				"select done from todo where event = ? AND time = ?",
				new String[]{event, time});
		int done = 0;
		if(c != null && c.getCount() > 0) {
			c.moveToFirst();
			done = Integer.parseInt(c.getString(c.getColumnIndex("done")));
		}
		c.close();
		return done;
	}
	
	/**
	 * Picks the row by notes, timestamp and date together, and returns 0 when none matches.
	 */
	public int getDayEventDone(String notes, String inputTime, int cyear, int cmonth, int cday) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery(
				"select * from dayevent where notes = ? AND inputTime = ? AND year = ? AND month = ? AND day = ?",
				new String[]{notes, inputTime, ""+cyear, ""+cmonth, ""+cday});
		int done = 0;
		if(c != null && c.getCount() > 0) {
			c.moveToFirst();
			done = Integer.parseInt(c.getString(c.getColumnIndex("done")));
		}
		c.close();
		return done;
	}
	
	/**
	 * Widget counterpart, looked up with the values from the widget column readers.
	 */
	public int getWidgetEventDone(String notes, String inputTime, int cyear, int cmonth, int cday) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery(
				"select * from widgetevent where notes = ? AND inputTime = ? AND year = ? AND month = ? AND day = ?",
				new String[]{notes, inputTime, ""+cyear, ""+cmonth, ""+cday});
		int done = 0;
		if(c != null && c.getCount() > 0) {
			c.moveToFirst();
			done = Integer.parseInt(c.getString(c.getColumnIndex("done")));
		}
		c.close();
		return done;
	}
	
	public void updateTodoDone(String event, String time, int done) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("done", done);
		db.update("todo", values, "event = ? AND time = ?", new String[]{event, time});
	}
	
	/**
	 * Matches only notes and inputTime, not the date, so it updates every dayevent row that shares
	 * those two values.
	 */
	public void updateDayEventDone(String notes, String inputTime, int done) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("done", done);
		db.update("dayevent", values, "notes = ? AND inputTime = ?", new String[]{notes, inputTime});
	}
	
	/**
	 * The column name is joined straight into the query, so title must be an existing column of
	 * the help table; only the single row with help_id 1 is read, and 0 is returned if it is
	 * missing.
	 */
	public int getHelpValue(String title) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery(
				"select " + title + " from help where help_id = 1",
				null);
		int helpValue = 0;
		if(c != null && c.getCount() > 0) {
			c.moveToFirst();
			helpValue = Integer.parseInt(c.getString(c.getColumnIndex(title)));
		}
		c.close();
		return helpValue;
	}
	
	/**
	 * Writes one column of the help_id 1 row; if that row does not exist, nothing is changed.
	 */
	public void updateHelp(String column, int value) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		
		values.put(column, value);
		db.update("help", values, "help_id = 1",null);
	}
	
	/**
	 * The colour table holds one settings row with colour_id 1; this method changes only its
	 * current_colour.
	 */
	public void updateColour(int colour) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("current_colour", colour);
		db.update("colour", values, "colour_id=?", new String[]{""+1});
	}
	
	/**
	 * Reads current_colour from the settings row, or 0 if that row is missing.
	 */
	public int getColour() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from colour where colour_id = ?", new String[]{""+1});
		int current_colour = 0;
		if(c != null && c.getCount()>0) {
			c.moveToFirst();
			current_colour = Integer.parseInt(c.getString(c.getColumnIndex("current_colour")));
		}
		c.close();
		return current_colour;
	}
	
	/**
	 * Writes openSetting into the same colour_id 1 row that holds current_colour.
	 */
	public void updateOpenSetting(int value) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("openSetting", value);
		db.update("colour", values, "colour_id=?", new String[]{""+1});
	}
	
	/**
	 * Reads openSetting from that row, parsed from text as an int, or 0 when the row is missing.
	 */
	public int getOpenSetting() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from colour where colour_id = ?", new String[]{""+1});
		int openSetting = 0;
		if(c != null && c.getCount()>0) {
			c.moveToFirst();
			openSetting = Integer.parseInt(c.getString(c.getColumnIndex("openSetting")));
		}
		c.close();
		return openSetting;
	}
	
	/**
	 * Sets alarmId to 0 on every dayevent row that has this id, so 0 serves as the value after an
	 * alarm is cleared.
	 */
	public void clearAlarmId(int alarmId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("alarmId", 0);
		db.update("dayevent",values,"alarmId=?",new String[]{""+alarmId});
	}
	
	/**
	 * Records one synced calendar; a repeated calId adds another row, and getSyncedColour reads
	 * the first.
	 */
	public void insertSyncedCalendar(String user, int calId, String timeZone, int colour) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("user", user);
		values.put("calId", calId);
		values.put("time_zone", timeZone);
		values.put("colour", colour);
		db.insert("syncedList", null, values);
	}
	
	/**
	 * Removes every syncedList row for this calendar; dayevent rows for it are removed separately
	 * by deleteEventsByCalId.
	 */
	public void deleteSyncedCalendar(int calId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		
		db.delete("syncedList", "calId=?", new String[]{""+calId});
	}
	
	/**
	 * Returns the stored colour of a synced calendar, or 0 when the calId is not listed.
	 */
	public int getSyncedColour(int calId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select colour from syncedList where calId = ?", new String[]{""+calId});
		int colour = 0;
		if(c!= null && c.getCount() > 0) {
			c.moveToFirst();
			colour = Integer.parseInt(c.getString(c.getColumnIndex("colour")));
		}
		c.close();
		return colour;
	}
	
	/**
	 * Returns every listed calId in table order, with repeats if it was inserted more than once.
	 */
	public int[] getSyncedCalIds() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select calId from syncedList", null);
		int calIds[] = new int[c.getCount()];
		if(c != null && c.getCount() > 0) {
			int n = 0;
			c.moveToFirst();
			do{
				calIds[n] = c.getInt(c.getColumnIndex("calId"));
				n++;
			}while(c.moveToNext());
		}
		c.close();
		return calIds;
	}
	
	/**
	 * Looks a row up by the same five keys as getDayEventDone and returns its eventId, or 0 when
	 * none matches; getRecursive takes that eventId.
	 */
	public int findEventId(String notes, String inputTime, int year, int month, int day) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from dayevent where notes = ? AND inputTime = ? AND year = ? AND month = ? AND day = ?", new String[]{notes, inputTime, ""+year, ""+month, ""+day});
		int n = 0;
		if(cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			n = cursor.getInt(cursor.getColumnIndex("eventId"));
		}
		cursor.close();
		return n;
	}
}
