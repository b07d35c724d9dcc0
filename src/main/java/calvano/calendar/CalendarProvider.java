/*
 * Reads the Android calendar provider through the held Context's ContentResolver and turns each
 * result into a String[][] table with one row per cursor row. getCalendars lists calendars. The
 * two event methods list every instance of one calendar's events within one calendar year, taking
 * the year from MainActivity.currentYear or from Widget.year. For each instance they also run a
 * separate Reminders query to fill its reminder column. Rows keep cursor order, and each cursor is
 * closed before its table is returned.
 */
package calvano.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Instances;
import android.provider.CalendarContract.Reminders;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarProvider {

	/**
	 * Supplies the ContentResolver for every query, so it must be set through the constructor
	 * before any query method runs.
	 */
	Context context = null;
	
	public CalendarProvider(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns one row per calendar: [0] the _ID as a decimal string, [1] NAME, [2] ACCOUNT_TYPE.
	 * No selection or sort order is passed, so every calendar the provider exposes comes back in
	 * the provider's default order.
	 */
	public String[][] getCalendars() {
		Uri calUri = Calendars.CONTENT_URI; 
		int[] bounds = new int[2];
		Uri myUri = calUri;
		String[] calColumns = { Calendars._ID, Calendars.NAME, Calendars.ACCOUNT_TYPE }; 
		String calWhere = null; 
		String[] calWhereArgs = null; 
		String calSortOrder = null;
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(myUri, calColumns, calWhere, calWhereArgs, calSortOrder); 
		bounds[0] = cursor.getCount();
		bounds[1] = 3;
		// The table is sized from getCount() before any row is read, so an empty cursor yields a
		// zero-length array rather than null.
		String[][] calendars = new String[bounds[0]][bounds[1]];
		
		if(cursor.moveToFirst()) {
			long[] id = new long[cursor.getCount()];
			String[] name = new String[cursor.getCount()]; 
			String[] type = new String[cursor.getCount()];
			
			// The loop runs getCount() times and calls moveToNext() at the end of each pass, so
			// table row i matches cursor row i.
			for (int i = 0; i < id.length; i++) { 
				id[i] = cursor.getLong(0); 
				name[i] = cursor.getString(1);
				type[i] = cursor.getString(2);
				calendars[i][0] = id[i] + "";
				calendars[i][1] = name[i];
				calendars[i][2] = type[i];
				cursor.moveToNext(); 
			} 
		}
		cursor.close();
		return calendars;
	}
	
	/**
	 * Covers instances from 1 January 00:00 of MainActivity.currentYear up to 1 January of the
	 * next year, in local time.
	 */
	public String[][] queryEventsForCalendar(int targetCalId){ 
		// Each row holds 11 strings: [0] event id, [1] title, [2] month MM, [3] day dd, [4] year
		// yyyy, [5] hour HH, [6] minute mm, [7] reminder minutes, [8] all-day flag, [9] calendar
		// id, [10] RRULE, which is null when that column is empty.
		int bounds[] = new int[2];
		Uri.Builder eventsUriBuilder = Instances.CONTENT_URI.buildUpon(); 
		Calendar begQuery = Calendar.getInstance(); 
		// clear() zeroes every field first, so the current seconds and milliseconds do not leak
		// into the bound. Month 0 is January, so the bound is local midnight on 1 January.
		begQuery.clear();
		begQuery.set(MainActivity.currentYear, 0, 1, 0, 0);
		long beginTime = begQuery.getTimeInMillis();
		Calendar endQuery = Calendar.getInstance(); 
		endQuery.clear();
		endQuery.set(MainActivity.currentYear + 1, 0, 1, 0, 0); 
		long endTime = endQuery.getTimeInMillis(); 
		// The Instances URI takes begin and end as two path segments in epoch milliseconds. The
		// provider expands a recurring event into one row per occurrence, so the same event id can
		// appear in several rows.
		ContentUris.appendId(eventsUriBuilder, beginTime); 
		ContentUris.appendId(eventsUriBuilder, endTime); 
		Uri eventsUri = eventsUriBuilder.build();
		String[] cols = new String[]{Instances.EVENT_ID, Instances.TITLE, Instances.BEGIN, Instances.ALL_DAY, Instances.CALENDAR_ID, Instances.RRULE};
		String[] alarmCols = new String[]{Reminders.MINUTES};
		// The calendar id is bound through the ? placeholder rather than concatenated into the
		// selection.
		String where = "(" + Instances.CALENDAR_ID + " = ?" + ")";
		String[] calChoice = new String[]{String.valueOf(targetCalId)};
		ContentResolver cr = context.getContentResolver(); 
		Cursor calendars = cr.query(eventsUri, cols, where, calChoice, null);
		bounds[0] = calendars.getCount(); 
		bounds[1] = 11;
		String eventsTitles[][] = new String[bounds[0]][bounds[1]];
		
		if(calendars.moveToFirst()){
			long[] eventID = new long[calendars.getCount()]; 
			String[] eventTitle = new String[calendars.getCount()]; 
			long[] beginTimeExtracted = new long[calendars.getCount()];
			long[] alarmExtracted = new long[calendars.getCount()];
			int[] liveAll = new int[calendars.getCount()];
			String[] liveRule = new String[calendars.getCount()];
			
			for (int i = 0; i < eventID.length; i++) { 
				eventID[i] = calendars.getLong(0); 
				eventTitle[i] = calendars.getString(1);
				// An event saved without a title has none; it is listed with an empty one.
				if (eventTitle[i] == null) eventTitle[i] = "";
				beginTimeExtracted[i] = calendars.getLong(2);
				liveAll[i] = calendars.getInt(3);
				liveRule[i] = calendars.getString(5);
				eventsTitles[i][0] = eventID[i] + "";
				
				// Titles of up to 79 characters are kept as they are. Longer ones are cut to 77
				// characters plus "...", so a 100-character title becomes exactly 80.
				if (eventTitle[i].length() < 80) {
					eventsTitles[i][1] = eventTitle[i];
				} else {
					eventsTitles[i][1] = eventTitle[i].substring(0, 77) + "...";
				}
				
				// Each field is formatted in the default time zone from the instance's begin time
				// in epoch milliseconds. HH is the 24-hour hour, so a 2:05 pm start gives "14" and
				// "05".
				eventsTitles[i][2] = new SimpleDateFormat("MM").format(beginTimeExtracted[i]);
				eventsTitles[i][3] = new SimpleDateFormat("dd").format(beginTimeExtracted[i]);
				eventsTitles[i][4] = new SimpleDateFormat("yyyy").format(beginTimeExtracted[i]);
				eventsTitles[i][5] = new SimpleDateFormat("HH").format(beginTimeExtracted[i]);
				eventsTitles[i][6] = new SimpleDateFormat("mm").format(beginTimeExtracted[i]);
				eventsTitles[i][8] = liveAll[i] + "";
				eventsTitles[i][9] = calendars.getInt(4) + "";
				eventsTitles[i][10] = liveRule[i];
				Log.i("rule", "rule: "+liveRule[i]);

				String eventId = Long.toString(eventID[i]); 
				String[] selectReArgs = new String[] { eventId }; 
				// Runs one Reminders query per instance, keyed by event id. Only the first
				// returned row is used, and because no sort order is given, which reminder that is
				// depends on the provider.
				Cursor reminders = cr.query(Reminders.CONTENT_URI, alarmCols, "(" + Reminders.EVENT_ID + " = ?" + ")", selectReArgs, null);
				if(reminders.moveToFirst()){
					alarmExtracted[i] = reminders.getLong(0);
				} else alarmExtracted[i] = 0;
				eventsTitles[i][7] = alarmExtracted[i] + "";
				reminders.close();
				
				calendars.moveToNext(); 
			} 
		}
		calendars.close();
		return eventsTitles;
	}
	
	/**
	 * Events of the widget's year only.
	 */
	public String[][] queryEventsForWidget(int targetCalId){ 
		// Uses the same query and row layout as queryEventsForCalendar, except that the range runs
		// from 1 January of Widget.year to 1 January of the next year.
		int bounds[] = new int[2];
		Uri.Builder eventsUriBuilder = Instances.CONTENT_URI.buildUpon(); 
		Calendar begQuery = Calendar.getInstance(); 
		begQuery.clear();
		begQuery.set(Widget.year, 0, 1, 0, 0);
		long beginTime = begQuery.getTimeInMillis();
		Calendar endQuery = Calendar.getInstance(); 
		endQuery.clear();
		endQuery.set(Widget.year + 1, 0, 1, 0, 0); 
		long endTime = endQuery.getTimeInMillis(); 
		ContentUris.appendId(eventsUriBuilder, beginTime); 
		ContentUris.appendId(eventsUriBuilder, endTime); 
		Uri eventsUri = eventsUriBuilder.build();
		String[] cols = new String[]{Instances.EVENT_ID, Instances.TITLE, Instances.BEGIN, Instances.ALL_DAY, Instances.CALENDAR_ID, Instances.RRULE};
		String[] alarmCols = new String[]{Reminders.MINUTES};
		String where = "(" + Instances.CALENDAR_ID + " = ?" + ")";
		String[] calChoice = new String[]{String.valueOf(targetCalId)};
		ContentResolver cr = context.getContentResolver(); 
		Cursor calendars = cr.query(eventsUri, cols, where, calChoice, null); 
		bounds[0] = calendars.getCount(); 
		bounds[1] = 11;
		String eventsTitles[][] = new String[bounds[0]][bounds[1]];
		
		if(calendars.moveToFirst()){
			long[] eventID = new long[calendars.getCount()]; 
			String[] eventTitle = new String[calendars.getCount()]; 
			long[] beginTimeExtracted = new long[calendars.getCount()];
			long[] alarmExtracted = new long[calendars.getCount()];
			int[] liveAll = new int[calendars.getCount()];
			String[] liveRule = new String[calendars.getCount()];
			
			for (int i = 0; i < eventID.length; i++) { 
				eventID[i] = calendars.getLong(0); 
				eventTitle[i] = calendars.getString(1);
				// An event saved without a title has none; it is listed with an empty one.
				if (eventTitle[i] == null) eventTitle[i] = "";
				beginTimeExtracted[i] = calendars.getLong(2);
				liveAll[i] = calendars.getInt(3);
				liveRule[i] = calendars.getString(5);
				eventsTitles[i][0] = eventID[i] + "";
				
				if (eventTitle[i].length() < 80) {
					eventsTitles[i][1] = eventTitle[i];
				} else {
					eventsTitles[i][1] = eventTitle[i].substring(0, 77) + "...";
				}
				
				eventsTitles[i][2] = new SimpleDateFormat("MM").format(beginTimeExtracted[i]);
				eventsTitles[i][3] = new SimpleDateFormat("dd").format(beginTimeExtracted[i]);
				eventsTitles[i][4] = new SimpleDateFormat("yyyy").format(beginTimeExtracted[i]);
				eventsTitles[i][5] = new SimpleDateFormat("HH").format(beginTimeExtracted[i]);
				eventsTitles[i][6] = new SimpleDateFormat("mm").format(beginTimeExtracted[i]);
				eventsTitles[i][8] = liveAll[i] + "";
				eventsTitles[i][9] = calendars.getInt(4) + "";
				eventsTitles[i][10] = liveRule[i];
				Log.i("rule", "rule: "+liveRule[i]);

				String eventId = Long.toString(eventID[i]); 
				String[] selectReArgs = new String[] { eventId }; 
				Cursor reminders = cr.query(Reminders.CONTENT_URI, alarmCols, "(" + Reminders.EVENT_ID + " = ?" + ")", selectReArgs, null);
				if(reminders.moveToFirst()){
					alarmExtracted[i] = reminders.getLong(0);
				} else alarmExtracted[i] = 0;
				eventsTitles[i][7] = alarmExtracted[i] + "";
				reminders.close();
				
				calendars.moveToNext(); 
			} 
		}
		calendars.close();
		return eventsTitles;
	}
	
}
