/*
 * Saves the note typed in the editor and refreshes everything that shows it. It works out the
 * alarm timestamp from the day button and the panel's alarm fields, writes the note as an update
 * or an insert, and reloads the events. It then broadcasts a widget update to every Widget
 * instance and closes the editor.
 */
package calvano.calendar;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

class SaveEventClickListener implements View.OnClickListener
{
	private final DayButton store;
	private final Context context;
	private final LinearLayout leftLayout;
	private final LinearLayout rightLayout;
	
	final DayScheduleView owner;
	
	SaveEventClickListener(final DayScheduleView owner, DayButton store, Context context, LinearLayout leftLayout, LinearLayout rightLayout)
	{
		this.owner = owner;
		
		this.store = store;
		this.context = context;
		this.leftLayout = leftLayout;
		this.rightLayout = rightLayout;
	}
	
	@Override
	public void onClick(View v)
	{
		SimpleDateFormat timestampfrmt1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date cal = new Date();
		
        String strDate = "";
        
        // The alarm is alarmTime minus alarmMinutes. With alarmTime 30 and alarmMinutes 90,
        // spareAlarm is 60 and 1440 - 60 = 1380 gives 23:00 on day - 1. With 600 and 15 the result
        // is 585, which gives 9:45 on the same day.
        if(owner.timePanel.alarmTime < owner.timePanel.alarmMinutes)
        {
        	//alarm offset reaches back into the previous day
        	int spareAlarm = Math.abs(owner.timePanel.alarmTime - owner.timePanel.alarmMinutes);
        	strDate = (store.year + "-" + store.month + "-" + (store.day - 1) + " " + ((1440 - spareAlarm) / 60)
					+ ":" + ((1440 - spareAlarm) % 60));
        }
        else
        {
        	strDate = (store.year + "-" + store.month + "-" + (store.day) + " " + ((owner.timePanel.alarmTime - owner.timePanel.alarmMinutes) / 60)
        			+ ":" + ((owner.timePanel.alarmTime - owner.timePanel.alarmMinutes) % 60));
        }
        Date msgDate = null;
		// If parsing fails, the stack trace is printed and msgDate stays null.
		try {
			msgDate = timestampfrmt1.parse(strDate);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

        // The timestamp string is built before alarmTime is replaced by -1 for a disabled alarm,
        // so it always uses the panel's value.
        if(!TimeInputPanel.alarmEnabled)
        {
        	owner.timePanel.alarmTime = -1;
        }

		//need to trim off whitespace
		owner.timePanel.scheduleText = owner.timePanel.scheduleText.trim();
		
		int[] ids = null;
		
		// Only ids[0] is used, and only on the insert path, together with the default time zone
		// ID.
		ids = EventDatabase.getInstance().getSyncedCalIds();
		
		// Editing updates the note found at swipe time and then clears editEventId and lastQuery.
		if(owner.isEditing)
		{
			owner.updateEvent(owner.timePanel.scheduleText, owner.timePanel.alarmTime, owner.timePanel.alarmMinutes,
					store.year, store.month, store.day, owner.editEventId);
			// Resetting editEventId to 0 after the update keeps the next save from targeting the
			// same note.
			owner.editEventId = 0;
			
			owner.lastQuery = "";
		}
        else
        {
        	owner.insertEvent(owner.timePanel.scheduleText, owner.timePanel.alarmTime, owner.timePanel.alarmMinutes, store.year, 
        			store.month, store.day, ids[0], TimeZone.getDefault().getID());
        }
        
        // Events are reloaded after the write and before the widget is told to update.
        MainActivity.loadEvents();
    	
		//update the widget
		
		Intent intent = new Intent(context, Widget.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		
		Calendar cal2 = Calendar.getInstance();
		
		// On a widget launch, the widget's selected day comes from the intent's "day" extra, or
		// today's day of the month if that extra is absent.
		if(MainActivity.instance.getIntent().getAction() == "WIDGET_OPEN")
		{
			
			WidgetReceiver.selectedDay = MainActivity.instance.getIntent().getExtras().getInt("day", cal2.get(Calendar.DAY_OF_MONTH));
			
			Widget.editReturn = true;
		}
		
		//creates an array of all IDs in currently installed widget.
        int[] ids2 = AppWidgetManager.getInstance(MainActivity.instance.getApplication())
        		.getAppWidgetIds(new ComponentName(MainActivity.instance.getApplication(), Widget.class));
        // The broadcast is explicit to Widget and carries the ids of all its instances, so each
        // one receives ACTION_APPWIDGET_UPDATE.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids2);
        MainActivity.instance.sendBroadcast(intent);
    	
        // The editor closes only after the save, the reload and the broadcast.
        owner.closeEditor(context, leftLayout, rightLayout);
        
	}

	
}
