/*
 * Home-screen month-calendar widget provider. onUpdate refreshes the static date fields, then runs
 * loadEvents to copy events from synced calendars into the widget event table. Next it picks the
 * narrow or wide layout by screen width and wires the month arrows, all 42 day cells and the add
 * button to PendingIntents. Finally setDayImages draws the day images and the RemoteViews go to
 * every widget instance. The static month is the one drawn, and it is reset to the real month only
 * when the real month or year changes.
 */
package calvano.calendar;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Random;

public class Widget extends AppWidgetProvider {

	/**
	 * month and today are captured when the class loads. onUpdate refreshes today and year, and
	 * month too once the real month has changed.
	 */
	static Calendar calendar = Calendar.getInstance();
	static int month = calendar.get(Calendar.MONTH) + 1;
	static int today = calendar.get(Calendar.DAY_OF_MONTH);
	/**
	 * Set by setDayImages to the length of the month being drawn.
	 */
	static int daysInMonth = 0;
	/**
	 * When true, the next onUpdate keeps WidgetReceiver.selectedDay and clears the flag; otherwise
	 * the selected day goes back to today.
	 */
	static boolean editReturn  = false;
	public static String wordAction = "calvano.calendar.WORD";
	static int year = calendar.get(Calendar.YEAR);
	/**
	 * onUpdate sets this on each update: true on wide screens, false on narrow ones.
	 */
	static boolean largeLayout = false;

	/**
	 * month is 1-based. The date is set to 1 so a current day such as the 31st cannot roll into
	 * the next month; February 2024 gives 29.
	 */
	static public int getDaysInMonth(int year, int month) {

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.DATE, 1);

		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

	}

	/**
	 * The previous and next intents both use request code 0 but have different actions, so they
	 * stay separate PendingIntents.
	 */
	static public PendingIntent createPreviousMonthIntent(Context context) {

		Intent intent = new Intent();
		intent.setAction("pl.looksok.intent.action.PREVIOUS_MONTH");
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

	}

	static public PendingIntent createNextMonthIntent(Context context) {

		Intent intent = new Intent();
		intent.setAction("pl.looksok.intent.action.NEXT_MONTH");
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

	}

	static public PendingIntent createDayClickIntent(Context context, int id,
			int[] ids) {

		Intent intent = new Intent();
		// The cell number is part of the action, so each of the 42 cells gets its own
		// PendingIntent. FLAG_UPDATE_CURRENT replaces the ids extra on every update.
		intent.setAction("pl.looksok.intent.action.DAY_CLICKED_" + id);
		intent.putExtra("ids", ids);
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

	}

	static public void updateWidget(Context context, RemoteViews views) {

		ComponentName name = new ComponentName(context, Widget.class);
		AppWidgetManager.getInstance(context).updateAppWidget(name, views);

	}
	
	/**
	 * Returns how many blank cells come before day 1 in a Sunday-first grid, from 0 for Sunday to
	 * 6 for Saturday. Example: a month starting on Wednesday gives 3, so day 1 sits in cell 4.
	 */
	static public int getFirstWeekdayOffset(int year, int month) {

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.MONTH, month - 1 );
		calendar.set(Calendar.YEAR, year );
		calendar.set(Calendar.DATE, 1 );
		
		int firstDay = calendar.get(Calendar.DAY_OF_WEEK);
	
		int firstDayOffset = 0;
		
		// Sunday matches no case and keeps the offset 0.
		switch (firstDay) {
		case Calendar.MONDAY:
			firstDayOffset = 1;
			break;
		case Calendar.TUESDAY:
			firstDayOffset = 2;
			break;
			
		case Calendar.WEDNESDAY:
			firstDayOffset = 3;
			break;
		case Calendar.THURSDAY:
			firstDayOffset = 4;
			break;
		case Calendar.FRIDAY:
			firstDayOffset = 5;
			break;
		case Calendar.SATURDAY:
			firstDayOffset = 6;
			break;
		}
		
		return firstDayOffset;
		
	}	

	/**
	 * Paints every day cell of the month in year and month, choosing among today, weekend and
	 * weekday drawables. It then repaints the days that have events with their "_u" variants.
	 * Drawables use the "wdgt" prefix on the narrow layout and "wdgt2" on the wide one, so
	 * largeLayout must be set first.
	 */
	static public void setDayImages(Context context, RemoteViews view) {

		EventDatabase events = EventDatabase.getInstance();
		
		// The returned values are used as day-of-month numbers and are mapped to cells by adding
		// the first-weekday offset.
		int[] eventsInMonth = events.getWidgetEventDays(year,
				month);
		
		daysInMonth = getDaysInMonth(year, month);
		
		// All 42 cells are cleared first, so images from a longer month do not remain.
		for (int i=1; i<43; i++) {
			view.setImageViewResource(context.getResources()
							.getIdentifier("widget_day_" + i, "id", context.getPackageName()), 0);
		}

		// Cell r shows day r minus the offset. Example: a 30-day month with offset 3 fills cells 4
		// through 33.
		for (int r = getFirstWeekdayOffset(year,month) +1; r < daysInMonth +getFirstWeekdayOffset(year,month) +1; r++) {
			int id = context.getResources().getIdentifier("widget_day_" + r, "id", context.getPackageName());
			int image = 0;
			if(!largeLayout) {
				// The "y" image is used for today only when the drawn month equals the current
				// month. Cells with r % 7 of 1 or 0 are the Sunday and Saturday columns, for
				// example cells 1, 8, 7 and 14.
				if(r - getFirstWeekdayOffset(year,month) == today && month == calendar.get(Calendar.MONTH)+1) {
					image = context.getResources().getIdentifier("wdgt_day_" +(r- getFirstWeekdayOffset(year,month))+"y", "drawable", context.getPackageName());
				}	
				else if (r % 7 == 1 || r % 7 == 0) {
					image = context.getResources().getIdentifier("wdgt_day_" +(r- getFirstWeekdayOffset(year,month))+"g", "drawable", context.getPackageName());
				}
				else {
					image = context.getResources().getIdentifier("wdgt_day_" +(r- getFirstWeekdayOffset(year,month))+"w", "drawable", context.getPackageName());
				}
			} else {
				if(r - getFirstWeekdayOffset(year,month) == today && month == calendar.get(Calendar.MONTH)+1) {
					image = context.getResources().getIdentifier("wdgt2_day_" +(r- getFirstWeekdayOffset(year,month))+"y", "drawable", context.getPackageName());
				}
				else if(r % 7 == 1 || r % 7 == 0){
					Log.i("weekend", "day: "+r);
					image = context.getResources().getIdentifier("wdgt2_day_" +(r- getFirstWeekdayOffset(year,month))+"g", "drawable", context.getPackageName());
				}
				else{
					image = context.getResources().getIdentifier("wdgt2_day_" +(r- getFirstWeekdayOffset(year,month))+"w", "drawable", context.getPackageName());
				}
			}
			
			// getIdentifier returns 0 when no drawable has that name, and this call then leaves
			// the cell empty.
			view.setImageViewResource(id, image);
		}

		// Add Event Highlighted Background
		for (int int1 = 0; int1 < eventsInMonth.length; int1++) {

			// Same today, weekend and weekday choice as above, with the "_u" suffix; this pass
			// runs after the first one and overwrites those cells.
			int daysImages = 0;
			int id = context.getResources().getIdentifier(
					"widget_day_" + ( eventsInMonth[int1] + getFirstWeekdayOffset(year,month)), "id",
					context.getPackageName());

			if(!largeLayout){
				if(eventsInMonth[int1] == today && month == calendar.get(Calendar.MONTH)+1){
					daysImages = context.getResources().getIdentifier(
							"wdgt_day_" + eventsInMonth[int1] + "y_u", "drawable",
							context.getPackageName());
				}
				else if((eventsInMonth[int1]+getFirstWeekdayOffset(year, month))%7 == 1 
						|| (eventsInMonth[int1]+getFirstWeekdayOffset(year, month))%7 == 0){
					daysImages = context.getResources().getIdentifier(
							"wdgt_day_" + eventsInMonth[int1] + "g_u", "drawable",
							context.getPackageName());
				}
				else {
					daysImages = context.getResources().getIdentifier(
							"wdgt_day_" + eventsInMonth[int1] + "w_u", "drawable",
							context.getPackageName());
				}
			} else{
				if(eventsInMonth[int1] == today && month == calendar.get(Calendar.MONTH)+1){
					daysImages = context.getResources().getIdentifier(
							"wdgt2_day_" + eventsInMonth[int1] + "y_u", "drawable",
							context.getPackageName());
				}
				else if((eventsInMonth[int1]+getFirstWeekdayOffset(year, month))%7 == 1 
						|| (eventsInMonth[int1]+getFirstWeekdayOffset(year, month))%7 == 0){
					daysImages = context.getResources().getIdentifier(
							"wdgt2_day_" + eventsInMonth[int1] + "g_u", "drawable",
							context.getPackageName());
				}
				else {
					daysImages = context.getResources().getIdentifier(
							"wdgt2_day_" + eventsInMonth[int1] + "w_u", "drawable",
							context.getPackageName());
				}
			}

			view.setImageViewResource(id, daysImages);
		}
		
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		// The shared database singleton gets a helper built on this context before loadEvents and
		// setDayImages query it.
		EventDatabase.getInstance().dbHelper = new DatabaseHelper(context, "event.db", null, 8);
		Calendar now = Calendar.getInstance();
		year = now.get(Calendar.YEAR);
		// The comparison uses the calendar saved at the last update; when neither the month nor
		// the year has changed, month keeps whatever value it holds.
		if (now.get(Calendar.MONTH) != calendar.get(Calendar.MONTH) || now.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)) {
			month = now.get(Calendar.MONTH) + 1;
		}
		calendar = now;
		today = calendar.get(Calendar.DAY_OF_MONTH);

		// Events are reloaded before setDayImages, so the highlighted days reflect the copy made
		// here.
		loadEvents(context);

		RemoteViews rv = null;
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float screenWidth = metrics.widthPixels;
		
		// Screens narrower than 720 pixels use the widget layout and the rest use widget2;
		// largeLayout records the choice for setDayImages and the images below.
		if(screenWidth < 720) {
			rv = new RemoteViews(context.getPackageName(), R.layout.widget);
			largeLayout = false;
		}else{
			rv = new RemoteViews(context.getPackageName(), R.layout.widget2);
			largeLayout = true;
		}

		int currentMonthId = 0;

		if(!largeLayout){
			// Month drawable names are zero-padded, so March looks up wdgt_month_03 or
			// wdgt2_month_03.
			currentMonthId = month < 10 ? context.getResources().getIdentifier(
					"wdgt_month_0" + month, "drawable",
					context.getPackageName()) : context.getResources().getIdentifier(
							"wdgt_month_" + month, "drawable",
							context.getPackageName());	

		} else{
			currentMonthId = month < 10 ? context.getResources().getIdentifier(
					"wdgt2_month_0" + month, "drawable",
					context.getPackageName()) : context.getResources().getIdentifier(
							"wdgt2_month_" + month, "drawable",
							context.getPackageName());
		}
		
		
		rv.setImageViewResource(R.id.widget_month_image, currentMonthId);
		
		rv.setOnClickPendingIntent(R.id.widget_month_left,
				createPreviousMonthIntent(context));
		rv.setOnClickPendingIntent(R.id.widget_month_right,
				createNextMonthIntent(context));

		// Cells 1 to 42 cover six weeks of seven days, and each gets its own click intent.
		for (int i = 1; i < 43; i++) {
				rv.setOnClickPendingIntent(context.getResources()
						.getIdentifier("widget_day_" + i, "id", context.getPackageName()),
						createDayClickIntent(context, i, appWidgetIds));
		}

		setDayImages(context, rv);

		Intent newIntent = null;
		
        Random randomGenerator = new Random(); //every time Intent will have a different int value
        int randomInt1 = randomGenerator.nextInt(99999);
        int randomInt2 = randomGenerator.nextInt(99999);
        
        if(!editReturn){
        	WidgetReceiver.selectedDay=today;    	
        } 
        else{
        	editReturn=false;
        }
        

		newIntent = new Intent(context, WidgetService.class);
	       
		// The random extra, encoded into the data URI on the next line, makes each update's
		// adapter intent differ from earlier ones, since intent matching compares data but ignores
		// extras.
		newIntent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, randomInt1+1);
        newIntent.setData(Uri.parse(newIntent.toUri(Intent.URI_INTENT_SCHEME)));   
        
        Intent configIntent = new Intent(context, MainActivity.class);
        configIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        configIntent.setAction("WIDGET_OPEN");
        
        configIntent.putExtra("month", month);
        configIntent.putExtra("day", WidgetReceiver.selectedDay);
        
        // offset plus 1 is the cell number holding day 1.
        configIntent.putExtra(
    			"non_day",
    			getFirstWeekdayOffset(year, month)+1);

        // The random request code gives each update a separate PendingIntent carrying the current
        // month and day extras.
        PendingIntent configPendingIntent = 
                PendingIntent.getActivity(context, randomInt2*10, configIntent, 0);
        
        Log.i("return", "editReturn: "+editReturn + ", selectedDay: " + WidgetReceiver.selectedDay);
		if(!largeLayout){
			// The selected-day image is named by the day number with a "b" suffix.
			rv.setImageViewResource(R.id.widget_selected_day , context.getResources().getIdentifier("wdgt_day_"+WidgetReceiver.selectedDay+"b", "drawable", context.getPackageName()));
			rv.setImageViewResource(R.id.widget_open_app, R.drawable.wdgt_btn_add);
		} else{
			rv.setImageViewResource(R.id.widget_selected_day , context.getResources().getIdentifier("wdgt2_day_"+WidgetReceiver.selectedDay+"b", "drawable", context.getPackageName()));
			rv.setImageViewResource(R.id.widget_open_app, R.drawable.wdgt2_btn_add);
			
		}
		rv.setOnClickPendingIntent(R.id.widget_open_app , configPendingIntent);

		
		rv.setRemoteAdapter(R.id.list, newIntent);

		updateWidget(context, rv);
		
		newIntent.removeExtra(AppWidgetManager.EXTRA_APPWIDGET_ID);
		
	}

	/**
	 * For each synced calendar id, deletes that calendar's widget events and reinserts the ones
	 * the provider returns, so repeated updates do not duplicate rows. Columns are read by
	 * position: 0 event id, 1 note, 2 to 4 year, month and day, 5 and 6 hour and minute, 7
	 * all-day, 8 repeat flag, 10 repeat string. A non-numeric field makes parseInt throw, which
	 * stops the load.
	 */
	public void loadEvents(Context context) {
		CalendarProvider provider = new CalendarProvider(context);
		EventDatabase eventdb = EventDatabase.getInstance();
		int[] syncedCalIds = eventdb.getSyncedCalIds();
		for (int x = 0; x < syncedCalIds.length; x++) {
			eventdb.deleteWidgetEventsByCalId(syncedCalIds[x]);
			String[][] eventInfo = provider.queryEventsForWidget(syncedCalIds[x]);
			for (int j = 0; j < eventInfo.length; j++) {

				String note = eventInfo[j][1];
				// These locals shadow the static year and month, which stay unchanged.
				int year = Integer.parseInt(eventInfo[j][2]);
				int month = Integer.parseInt(eventInfo[j][3]);
				int day = Integer.parseInt(eventInfo[j][4]);
				int allDay = Integer.parseInt(eventInfo[j][7]);
				int isRepeat = Integer.parseInt(eventInfo[j][8]);
				String repeatString = eventInfo[j][10];
				// Minutes since midnight, so 14:05 gives 845; repeating events keep -1.
				int setTime = -1;
				if (isRepeat != 1) {
					setTime = Integer.parseInt(eventInfo[j][5]) * 60
							+ Integer.parseInt(eventInfo[j][6]);
				}
				Log.i("extraData", "1");
				int extraData = eventdb.getExtraValue(Integer
						.parseInt(eventInfo[j][0]));
				Log.i("extraData", "extraData:" + extraData);
				eventdb.insertWidgetEvent(day, year, month, note, setTime,
						allDay, 0, syncedCalIds[x],
						Integer.parseInt(eventInfo[j][0]),
						extraData, repeatString);
			}
		}
	}

}
