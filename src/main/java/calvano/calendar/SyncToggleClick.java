/*
 * Toggles one device calendar's sync when its checkbox is clicked. For a synced calendar, its
 * copied events and its synced-calendar record are deleted, and the affected day cells are
 * re-marked. For an unsynced one, all its provider events are copied into EventDatabase, their
 * days are marked in the current year's month views, and a synced-calendar record is added. In
 * both cases the checkbox image is flipped and every home-screen Widget instance is sent an update
 * broadcast.
 */
package calvano.calendar;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.util.TimeZone;

class SyncToggleClick implements android.view.View.OnClickListener {

    final CalendarSettingsPanel panel;
    private final int index;
    private final String[][] rows;
    private final CalendarProvider syncSource;
    private final Context context;

    SyncToggleClick(CalendarSettingsPanel calendarSettingsPanel, int index, String[][] rows, CalendarProvider calendarProvider, Context context) {
        this.panel = calendarSettingsPanel;
        this.index = index;
        this.rows = rows;
        this.syncSource = calendarProvider;
        this.context = context;
    }

    public void onClick(View view) {
        boolean synced = this.panel.isSynced(this.index, this.rows);
        EventDatabase database = EventDatabase.getInstance();
        if (synced) {
            // The months and days of the calendar's stored events are read before the deletes,
            // because they are needed afterwards to refresh those cells; entry k of each array
            // forms one date.
            int[] month = database.getDayEventValues(this.rows[this.index][0], "month");
            int[] day = database.getDayEventValues(this.rows[this.index][0], "day");
            database.deleteEventsByCalId(Integer.parseInt(this.rows[this.index][0]));
            database.deleteSyncedCalendar(Integer.parseInt(this.rows[this.index][0]));
            this.panel.syncCheckboxes[this.index].setBackgroundResource(R.drawable.sync_unchk);
            Log.i("reset", "before");
            for (int k = 0; k < month.length; k++) {
                // Day cells are indexed day + offset - 1, so with offset 3, day 1 is cell 3.
                // Months are 1-based, and the current year's views are used; a day keeps its mark
                // while events of other calendars or of its own remain on it.
                int offset = MainActivity.monthViews[month[k] - 1].weekdayOffset(MainActivity.currentYear, month[k]);
                MainActivity.monthViews[month[k] - 1].cells[(day[k] + offset) - 1].marked = database.hasDayEvents(MainActivity.currentYear, month[k], day[k]);
                MainActivity.monthViews[month[k] - 1].cells[(offset + day[k]) - 1].updateBackground();
            }
        } else {
            // Each row gives event id, title, month, day, year, hour, minute, duration and all-day
            // flag in columns 0 to 8, and the description in column 10; months are 1-based, as the
            // month-view index shows.
            String[][] providerEvents = this.syncSource.queryEventsForCalendar(Integer.parseInt(this.rows[this.index][0]));
            for (int i = 0; i < providerEvents.length; i++) {
                String title = providerEvents[i][1];
                int month = Integer.parseInt(providerEvents[i][2]);
                int day = Integer.parseInt(providerEvents[i][3]);
                int year = Integer.parseInt(providerEvents[i][4]);
                int duration = Integer.parseInt(providerEvents[i][7]);
                // Hour and minute in columns 5 and 6 become the alarm time, so 14:30 gives 14 * 60
                // + 30 = 870.
                int isAllDay = Integer.parseInt(providerEvents[i][8]);
                String description = providerEvents[i][10];
                // Minutes since midnight, or -1 for all-day events
                int alarmTime = isAllDay == 1 ? -1 : (Integer.parseInt(providerEvents[i][5]) * 60) + Integer.parseInt(providerEvents[i][6]);
                // Only the shown year's month views get marks.
                if (year == MainActivity.currentYear) {
                    int offset = MainActivity.monthViews[month - 1].weekdayOffset(year, month);
                    MainActivity.monthViews[month - 1].cells[(day + offset) - 1].mark();
                    MainActivity.monthViews[month - 1].cells[(offset + day) - 1].updateBackground();
                }
                // The colour is looked up by the provider event id, and that id is passed twice to
                // the insert along with the calendar id.
                int colour = database.getExtraValue(Integer.parseInt(providerEvents[i][0]));
                database.insertDayEvent(year, month, day, title, alarmTime, duration, Integer.parseInt(providerEvents[i][0]), Integer.parseInt(this.rows[this.index][0]), Integer.parseInt(providerEvents[i][0]), colour, description);
            }
            Log.i("colour", "position: " + (this.index + 1));
            // The calendar is recorded with its name, its id, the device's default time-zone id
            // and its 1-based list position.
            database.insertSyncedCalendar(this.rows[this.index][1], Integer.parseInt(this.rows[this.index][0]), TimeZone.getDefault().getID(), this.index + 1);
            this.panel.syncCheckboxes[this.index].setBackgroundResource(R.drawable.sync_chk);
        }
        // Runs after both branches so that home-screen widgets redraw with the changed events; the
        // ids of all Widget instances go in the extras.
        Intent updateIntent = new Intent(this.context, Widget.class);
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(MainActivity.instance.getApplication()).getAppWidgetIds(new ComponentName(MainActivity.instance.getApplication(), Widget.class)));
        MainActivity.instance.sendBroadcast(updateIntent);
    }
}
