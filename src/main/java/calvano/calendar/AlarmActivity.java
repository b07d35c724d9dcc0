/*
 * Shows a popup listing the alarms that are due right now for today's and tomorrow's events.
 * onCreate reads each day's event times, alarm offsets, alarm ids and notes from the EventDatabase
 * singleton. It keeps only entries for which formatAlarmTime returns a label and whose alarm id is
 * nonzero, then builds one row per entry holding the time label and the title, up to seven rows.
 * Each row shown has its alarm id passed to clearAlarmId, and a close button under the list gets a
 * FinishClickListener.
 */
package calvano.calendar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class AlarmActivity extends Activity {
	/** Read from this activity's own display in onCreate. */
	float screenWidth;
	float screenHeight;
	/**
	 * Counts rows added while building the list, which caps the list at seven rows; it is reset to
	 * 0 once layout is done.
	 */
	int shownCount = 0;
	/**
	 * These view arrays are sized to the number of due entries, but only the first shownCount
	 * slots are filled when more than seven are due.
	 */
	RelativeLayout[] timeLayouts;
	RelativeLayout[] textLayouts;
	RelativeLayout closeLayout;
	LinearLayout listLayout;
	TextView[] timeViews;
	TextView[] titleViews;
	Button closeButton;
	LinearLayout[] itemLayouts;

	// Returns the event time label when the current time lies between the alarm time and the event time, otherwise ""
	public String formatAlarmTime(int year, int month, int day, int setTime,
			int alarmTime) {
		String result = "";
		// The pattern matches the strings built below exactly; if either fails to parse, the
		// method returns "".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curTime2 = new Date();
		Date date = null;
		Date date2 = null;

		// Times are minutes since midnight, and alarmTime is how many minutes before the event the
		// alarm fires. Example: setTime 30 (00:30) with alarmTime 60 gives -30, which becomes
		// 1410, that is 23:30 on the day before.
		int tempResult = setTime - alarmTime;
		String tempYear = "";
		String tempMonth = "";
		String tempDay1 = "";
		String tempDay2 = "";

		if(tempResult < 0){
			// the alarm falls on the previous day
			tempResult = 1440 - Math.abs(tempResult);
			tempYear = year + "";
			tempMonth = month + "";
			tempDay1 = (day-1) +"";
			tempDay2 = day +"";

			if (month < 10) {
				tempMonth = "0" + tempMonth;
			}
			if (day < 10) {
				tempDay2 = "0" + tempDay2;
			}
			if (day - 1 < 10) {
				tempDay1 = "0" + tempDay1;
			}
			
		} else {
			tempResult = Math.abs(tempResult);
			tempYear = year + "";
			tempMonth = month + "";
			tempDay2 = day +"";

			if (month < 10) {
				tempMonth = "0" + tempMonth;
			}
			if (day < 10) {
				tempDay2 = "0" + tempDay2;
			}
		}

		// Hour and minute of the alarm moment, zero-padded to two digits just below, as the HH:mm
		// pattern needs.
		String tempHour = tempResult / 60 + "";
		String tempMin = tempResult % 60 + "";
		String eventHour = setTime / 60 + "";
		String eventMin = setTime % 60 + "";

		if (tempResult / 60 < 10) {
			tempHour = "0" + tempResult / 60;
		}
		if (tempResult % 60 < 10) {
			tempMin = "0" + tempResult % 60;
		}
		if (setTime / 60 < 10) {
			eventHour = "0" + eventHour;
		}
		if (setTime % 60 < 10) {
			eventMin = "0" + eventMin;
		}
		String alarmDate = "";
		String timeDate = "";
		// Only the alarm moment can move to the previous day; the event moment below always uses
		// the given day.
		if(setTime - alarmTime < 0){
			alarmDate = tempYear + "-" + tempMonth + "-" + tempDay1 + " "
					+ tempHour + ":" + tempMin;
		} else {
			alarmDate = tempYear + "-" + tempMonth + "-" + tempDay2 + " "
					+ tempHour + ":" + tempMin;
		}
		timeDate = tempYear + "-" + tempMonth + "-" + tempDay2 + " " + eventHour + ":"
				+ eventMin;

		Log.i("alarmDate2", "alarmDate:" + alarmDate);
		Log.i("alarmDate2", "timeDate:" + timeDate);

		try {
			date = sdf.parse(timeDate);
			date2 = sdf.parse(alarmDate);
		} catch (java.text.ParseException e) {
			e.printStackTrace();
			return result;
		}

		// Both bounds are strict. Example: event at 540 (09:00) with alarmTime 30 gives the window
		// 08:30 to 09:00, so at 08:45 a label is returned and at 09:05 "" is returned.
		if (date2.before(curTime2) && date.after(curTime2)) {
			// Builds a 12-hour label: hours 1 to 11 are written unpadded after "AM", hour 0 as "AM
			// 00", hour 12 as "PM 12", and hours 13 to 23 as the hour minus 12 after "PM".
			// Examples: 540 gives "AM 9:00" and 810 gives "PM 1:30".
			if (setTime / 60 < 12) {
				if (setTime / 60 != 0) {
					if (setTime % 60 != 0) {
						result = "AM " + setTime / 60 + ":"
								+ String.format("%02d", setTime % 60);
					} else {
						result = "AM " + setTime / 60 + ":00";
					}
				} else {
					if (setTime % 60 != 0) {
						result = "AM 00:" + String.format("%02d", setTime % 60);
					} else {
						result = "AM 00:00";
					}
				}
			} else {
				if (setTime / 60 == 24) {
					result = "AM 12:00";
				} else if (setTime / 60 == 12) {
					if (setTime % 60 != 0) {
						result = "PM 12:" + String.format("%02d", setTime % 60);
					} else {
						result = "PM 12:00";
					}
				} else {
					if (setTime % 60 != 0) {
						result = "PM " + (setTime / 60 - 12) + ":"
								+ String.format("%02d", setTime % 60);
					} else {
						result = "PM " + (setTime / 60 - 12) + ":00";
					}
				}
			}
		}
		return result;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside the popup do not dismiss it; only the close button does.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.alarm_layout);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		shownCount = 0;
		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added to give 1 to 12, the form formatAlarmTime
		// writes into its date string.
		int month = calendar.get(Calendar.MONTH) + 1;
		EventDatabase edb = EventDatabase.getInstance();
		// The reminder may come in a process where the main screen never ran, so the database
		// helper gets this activity's own context, as the widget's classes give it theirs.
		edb.dbHelper = new DatabaseHelper(this, "event.db", null, 8);
		// These four results are read as parallel arrays: index c of each is taken as the same
		// event.
		int[] setTimes = edb.getDayEventSetTimes(year, month, today);
		int[] alarmTimes = edb.getDayEventAlarms(year, month, today);
		int[] alarmIds = edb.getDayEventAlarmIds(year, month, today);
		String[] titles = edb.getDayEventNotes(year, month, today);
		
		// The clone leaves the current calendar as it is, and add rolls month and year over, so
		// December 31 is followed by January 1 of the next year.
		Calendar next = (Calendar) calendar.clone();
		next.add(Calendar.DAY_OF_MONTH, 1);
		int tomorrow = next.get(Calendar.DAY_OF_MONTH);
		int nextYear = next.get(Calendar.YEAR);
		int nextMonth = next.get(Calendar.MONTH) + 1;
		int[] setTimes2 = edb.getDayEventSetTimes(nextYear, nextMonth, tomorrow);
		int[] alarmTimes2 = edb.getDayEventAlarms(nextYear, nextMonth, tomorrow);
		int[] alarmIds2 = edb.getDayEventAlarmIds(nextYear, nextMonth, tomorrow);
		String[] titles2 = edb.getDayEventNotes(nextYear, nextMonth, tomorrow);
		
		ArrayList<String> alarmDates = new ArrayList<String>();
		ArrayList<String> alarmTitles = new ArrayList<String>();
		ArrayList<Integer> alarmIdList = new ArrayList<Integer>();
		// Entries are kept only when formatAlarmTime returns a label and the alarm id is not 0.
		for (int c = 0; c < setTimes.length; c++) {
			String alarmDate = formatAlarmTime(year, month, today, setTimes[c], alarmTimes[c]);
			Log.i("alarmDate", "tempDate:" + alarmDate);
			if (alarmDate != "" && alarmIds[c] != 0) {
				alarmDates.add(alarmDate);
				alarmTitles.add(titles[c]);
				alarmIdList.add(alarmIds[c]);
			}
		}
		
		Log.i("alarmDate2", setTimes2.length + "");

		// Tomorrow's events are checked because an offset can move the alarm into today: a
		// 60-minute alarm for an event at 00:30 tomorrow has its alarm moment at 23:30 tonight.
		if(setTimes2.length > 0){
			for (int c = 0; c < setTimes2.length; c++) {
				String alarmDate = formatAlarmTime(nextYear, nextMonth, tomorrow, setTimes2[c], alarmTimes2[c]);
				Log.i("alarmDate2", "tempDate:" + alarmDate);
				if (alarmDate != "" && alarmIds2[c] != 0) {
					alarmDates.add(alarmDate);
					alarmTitles.add(titles2[c]);
					alarmIdList.add(alarmIds2[c]);
				}
			}
		}

		listLayout = new LinearLayout(this);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		itemLayouts = new LinearLayout[alarmDates.size()];
		timeLayouts = new RelativeLayout[alarmDates.size()];
		textLayouts = new RelativeLayout[alarmDates.size()];
		closeLayout = new RelativeLayout(this);
		timeViews = new TextView[alarmDates.size()];
		titleViews = new TextView[alarmDates.size()];
		closeButton = new Button(this);
		closeButton.setBackgroundResource(R.drawable.alert_close);
		LayoutParams timeViewParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LayoutParams titleViewParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The close button is a square whose side is 10% of the screen width.
		LayoutParams closeButtonParams = new LayoutParams(
				(int) (screenWidth * 0.1), (int) (screenWidth * 0.1));
		timeViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// With a single entry (or none), rows are 20% of the screen height tall, and with several
		// they are 10%; the time column takes 20% of the width and the title column 60%.
		LinearLayout.LayoutParams timeLayoutParams = alarmDates.size() > 1 ? 
				new LinearLayout.LayoutParams((int) (screenWidth * 0.2),(int) (screenHeight * 0.1)) : 
					new LinearLayout.LayoutParams((int) (screenWidth * 0.2),(int) (screenHeight * 0.2));
		LinearLayout.LayoutParams textLayoutParams = alarmDates.size() > 1 ? 
				new LinearLayout.LayoutParams((int) (screenWidth * 0.6),(int) (screenHeight * 0.1)) :
					new LinearLayout.LayoutParams((int) (screenWidth * 0.6),
				(int) (screenHeight * 0.2)) ;
		LinearLayout root = (LinearLayout) findViewById(R.id.alarmLayout);
		// The three lists grow in step, and each loop pass calls next once on each iterator, so
		// the id, label and title of one entry stay together.
		Iterator<Integer> alarmIdsIter = alarmIdList.iterator();
		Iterator<String> timesIter = alarmDates.iterator();
		Iterator<String> titlesIter = alarmTitles.iterator();
		// Entries past the seventh are neither shown nor passed to clearAlarmId.
		while (alarmIdsIter.hasNext() && shownCount < 7) {
			Log.i("button", "button1");
			String alarmString = titlesIter.next();
			
			Log.i("alarmString", alarmDates.size() + "");
			// Titles are shortened only when there are several rows: a title longer than 16
			// characters keeps its first 15 and gains "...", so a 20-character title becomes 18
			// characters.
			if(alarmDates.size() > 1){
				Log.i("alarmString", alarmString);
				if(alarmString.length() > 16) {
					alarmString = alarmString.substring(0, 15) + "..." ;
				}
				Log.i("alarmString", alarmString);
			}
			itemLayouts[shownCount] = new LinearLayout(this);
			itemLayouts[shownCount].setOrientation(LinearLayout.HORIZONTAL);
			timeLayouts[shownCount] = new RelativeLayout(this);
			textLayouts[shownCount] = new RelativeLayout(this);
			timeViews[shownCount] = new TextView(this);
			titleViews[shownCount] = new TextView(this);
			timeViews[shownCount].setTextColor(Color.rgb(102, 102, 102));
			timeViews[shownCount].setText(timesIter.next());
			titleViews[shownCount].setText(alarmString);
			titleViews[shownCount].setTextColor(Color.rgb(255, 255, 255));
			timeLayouts[shownCount].addView(timeViews[shownCount],
					timeViewParams);
			textLayouts[shownCount].addView(titleViews[shownCount],
					titleViewParams);
			itemLayouts[shownCount].addView(timeLayouts[shownCount],
					timeLayoutParams);
			itemLayouts[shownCount].addView(textLayouts[shownCount],
					textLayoutParams);
			listLayout.addView(itemLayouts[shownCount]);
			edb.clearAlarmId(alarmIdsIter.next());
			shownCount++;
		}
		Log.i("alarmString", shownCount+"");
		// The close column is as tall as the list: 10% of the screen height per shown row, or 20%
		// when there is at most one entry.
		LinearLayout.LayoutParams closeLayoutParams = alarmDates.size() > 1 ? 
				new LinearLayout.LayoutParams((int) (screenWidth * 0.1),(int) (screenHeight * 0.1 * shownCount)) : 
					new LinearLayout.LayoutParams((int) (screenWidth * 0.1),(int) (screenHeight * 0.2));
		root.addView(listLayout);
		closeLayout.addView(closeButton, closeButtonParams);
		root.addView(closeLayout, closeLayoutParams);
		Log.i("alarmString", shownCount+"2");
		// shownCount is cleared once its row total has sized the close column.
		shownCount = 0;
		Log.i("button", "button3");
		closeButton.setOnClickListener(new FinishClickListener(this));

	}
}
