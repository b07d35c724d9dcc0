/*
 * Builds the rows of a home-screen widget's list from EventDatabase. The constructor loads four
 * parallel arrays (notes, set times, alarms and input times) for Widget.year and Widget.month. It
 * uses WidgetReceiver.selectedDay, or day 0 right after a month change, and then clears the
 * monthChanged flag. getViewAt formats each time as AM/PM, shortens long notes, strikes through
 * done entries and labels the alarm. It turns the alarm icon red when isWithinWindow finds the
 * current time inside the alarm window. onDataSetChanged does nothing, so the rows keep what the
 * constructor loaded.
 */
package calvano.calendar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EventWidgetFactory implements RemoteViewsService.RemoteViewsFactory {
  // Supplies the rows of the widget's event list

  private Context context = null;

  /**
   * getViewAt reads all four arrays at the same position, while getCount takes the row count from
   * words alone.
   */
  private String[] words;
  private int[] times;
  private int[] alarms;
  private String[] dates;

  public EventWidgetFactory(Context ctxt, Intent intent) {
    this.context = ctxt;

    EventDatabase eventDB = EventDatabase.getInstance();

    // Each construction replaces the singleton's helper with one bound to this context, opening
    // "event.db" at schema version 8 before any query runs.
    eventDB.dbHelper =
        new DatabaseHelper(ctxt, "event.db", null, 8);

    // monthChanged picks between the selected day and day 0. Clearing it after the day-0 load
    // means the next factory built queries by the selected day again.
    if (!WidgetReceiver.monthChanged) {
      words =
          eventDB.getWidgetEventNotes(Widget.year, Widget.month, WidgetReceiver.selectedDay);

      times =
          eventDB.getWidgetEventSetTimes(Widget.year, Widget.month, WidgetReceiver.selectedDay);
      alarms = eventDB.getWidgetEventAlarms(Widget.year, Widget.month, WidgetReceiver.selectedDay);

      dates =
          eventDB.getWidgetEventInputTimes(Widget.year, Widget.month, WidgetReceiver.selectedDay);
    } else {
      words = eventDB.getWidgetEventNotes(Widget.year, Widget.month, 0);

      times = eventDB.getWidgetEventSetTimes(Widget.year, Widget.month, 0);
      alarms = eventDB.getWidgetEventAlarms(Widget.year, Widget.month, 0);

      dates = eventDB.getWidgetEventInputTimes(Widget.year, Widget.month, 0);

      WidgetReceiver.monthChanged = false;
    }
  }

  @Override
  public void onCreate() {}

  @Override
  public void onDestroy() {}

  @Override
  public void onDataSetChanged() {}

  // Whether the current time lies between the alarm time before the event and the event time
  public boolean isWithinWindow(int year, int month, int date, int event_time, int alarm_time) {
    boolean result = false;

    int time = 0;

    SimpleDateFormat dateForm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    Date currentTime = new Date();
    Date alarm_pretime = null;
    Date event_option = null;

    // Both times are in minutes. An alarm under two days is subtracted as it is, one under a week
    // is halved, and a longer one is divided by seven. For example, event 600 with alarm 30 gives
    // 570 (09:30), and with alarm 2880 gives |600 - 1440| = 840.
    if (alarm_time < (60 * 48)) {
      time = Math.abs(event_time - alarm_time);
    } else if (alarm_time < (60 * 24 * 7)) { // 7day
      time = Math.abs(event_time - alarm_time / 2);
    } else {
      time = Math.abs(event_time - alarm_time / 7);
    }

    String year_text = String.valueOf(year);
    String month_text = String.valueOf(month);

    String next_date_text = String.valueOf(date);

    String previous_date_text = "";

    // When the alarm reaches back past midnight, the clock time wraps to 1440 minus the gap, and
    // the alarm date moves back one, two or seven days. For example, event 30 with alarm 60
    // becomes 1440 - 30 = 1410, which is 23:30 on the previous day; event 600 with alarm 2880
    // becomes 1440 - 840 = 600, which is 10:00 two days earlier.
    if (event_time - alarm_time < 0) {
      time = (60 * 24) - time;

      if (alarm_time < (60 * 48)) {
        previous_date_text = String.valueOf(date - 1);
      } else if (alarm_time < (60 * 24 * 7)) { // 7day
        previous_date_text = String.valueOf(date - 2);
      } else {
        previous_date_text = String.valueOf(date - 7);
      }

      next_date_text = String.valueOf(date);
    }

    String alarm_hour_text = String.valueOf(time / 60);
    String alarm_min_text = String.valueOf(time % 60);

    String event_hour_text = String.valueOf(event_time / 60);
    String event_min_text = String.valueOf(event_time % 60);

    // Zero padding makes the month, day, hour and minute fit the two-digit fields of the
    // yyyy-MM-dd HH:mm pattern used to parse them below.
    if (month < 10) {
      month_text = "0" + month_text;
    }

    if (date < 10) {
      next_date_text = "0" + next_date_text;
    }

    if (time / 60 < 10) {
      alarm_hour_text = "0" + time / 60;
    }

    if (time % 60 < 10) {
      alarm_min_text = "0" + time % 60;
    }

    if (event_time / 60 < 10) {
      event_hour_text = "0" + event_hour_text;
    }

    if (event_time % 60 < 10) {
      event_min_text = "0" + event_min_text;
    }

    String alarm_date_text = "";
    String next_date_option_text = "";

    if (event_time - alarm_time < 0) {
      alarm_date_text =
          year_text
              + "-"
              + month_text
              + "-"
              + previous_date_text
              + " "
              + alarm_hour_text
              + ":"
              + alarm_min_text;
      next_date_option_text =
          year_text
              + "-"
              + month_text
              + "-"
              + next_date_text
              + " "
              + event_hour_text
              + ":"
              + event_min_text;
    } else {
      alarm_date_text =
          year_text
              + "-"
              + month_text
              + "-"
              + next_date_text
              + " "
              + alarm_hour_text
              + ":"
              + alarm_min_text;
      next_date_option_text =
          year_text
              + "-"
              + month_text
              + "-"
              + next_date_text
              + " "
              + event_hour_text
              + ":"
              + event_min_text;
    }

    // If either string fails to parse, the trace is logged and false is returned, so the row gets
    // the ordinary alarm icon.
    try {
      event_option = dateForm.parse(next_date_option_text);
      alarm_pretime = dateForm.parse(alarm_date_text);
    } catch (ParseException e) {
      e.printStackTrace();
      return result;
    }

    // Both bounds are exclusive: the result is true only strictly after the alarm moment and
    // strictly before the event moment.
    if (alarm_pretime.before(currentTime) && event_option.after(currentTime)) {
      result = true;
    }

    return result;
  }

  @Override
  public int getCount() {
    return words.length;
  }

  @Override
  public long getItemId(int pos) {
    // The position doubles as the item id, and hasStableIds reports these ids as stable.
    return pos;
  }

  @Override
  public RemoteViews getLoadingView() {
    // Returning null lets the widget host show its default loading view.
    return null;
  }

  @Override
  public RemoteViews getViewAt(int position) {
    RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_list);

    String time_text = "";

    // times holds minutes after midnight, with -1 meaning no time set. For example, 545 gives AM
    // 9:05 and 810 gives PM 1:30; only hour 0 gets a padded hour, as AM 00.
    if (times[position] == -1) {
      time_text = "";
    } else if (times[position] / 60 < 12) {

      if (times[position] / 60 == 0) {

        if (times[position] % 60 != 0) {
          time_text = "AM 00:" + String.format("%02d", times[position] % 60);
        } else {
          time_text = "AM 00:00";
        }
      } else {
        if (times[position] % 60 != 0) {
          time_text = "AM " + times[position] / 60 + ":" + String.format("%02d", times[position] % 60);
        } else {
          time_text = "AM " + times[position] / 60 + ":00";
        }
      }

    } else {
      // Values from 1440 to 1499 all show as AM 12:00. Hour 12 shows as PM 12, and hours 13 to 23
      // subtract 12.
      if (times[position] / 60 == 24) {
        time_text = "AM 12:00";
      } else if (times[position] / 60 == 12) {
        if (times[position] % 60 != 0) {
          time_text = "PM 12:" + String.format("%02d", times[position] % 60);
        } else {
          time_text = "PM 12:00";
        }
      } else {
        if (times[position] % 60 != 0) {
          time_text = "PM " + (times[position] / 60 - 12) + ":" + String.format("%02d", times[position] % 60);
        } else {
          time_text = "PM " + (times[position] / 60 - 12) + ":00";
        }
      }
    }

    // Done state is looked up per row by the note text and its input time on the selected day.
    int done =
        EventDatabase.getInstance().getWidgetEventDone(words[position], dates[position], Widget.year,
            Widget.month, WidgetReceiver.selectedDay);

    // Notes longer than 15 characters show their first 14 characters followed by "...".
    if (words[position].length() > 15) {
      row.setTextViewText(R.id.words, new StringBuilder(words[position].substring(0, 14))
          .append("...").toString());
    } else {
      row.setTextViewText(R.id.words, words[position]);
    }

    // Both flag sets keep anti-aliasing, and only done entries add the strike-through.
    if (done > 0) {
      row.setInt(R.id.words, "setPaintFlags", Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    } else {
      row.setInt(R.id.words, "setPaintFlags", Paint.ANTI_ALIAS_FLAG);
    }

    row.setTextViewText(R.id.time, time_text);

    // alarms uses 0 for no alarm, which clears both text and icon. Values above 10000, 2000 and
    // 1000 show as 7D, 2D and 1D, and smaller ones show as the number itself. For example, 2880
    // shows 2D, 1440 shows 1D and 30 shows 30.
    if (alarms[position] == 0) {
      row.setTextViewText(R.id.alarm, "");
      row.setImageViewResource(R.id.alarm_image, 0);
    } else {
      if (alarms[position] > 10000) {
        row.setTextViewText(R.id.alarm, "7D");
      } else if (alarms[position] > 2000) {
        row.setTextViewText(R.id.alarm, "2D");
      } else if (alarms[position] > 1000) {
        row.setTextViewText(R.id.alarm, "1D");
      } else {
        row.setTextViewText(R.id.alarm, String.valueOf(alarms[position]));
      }

      // largeLayout chooses between two icon sets; in either set the red icon marks a current time
      // inside the alarm window.
      if (!Widget.largeLayout) {
        if (isWithinWindow(Widget.year, Widget.month, WidgetReceiver.selectedDay, times[position],
            alarms[position])) {

          row.setImageViewResource(R.id.alarm_image, R.drawable.wdgt_ta_alrm_icon_red);

        } else {
          row.setImageViewResource(R.id.alarm_image, R.drawable.wdgt_ta_alrm_icon);
        }

      } else {
        if (isWithinWindow(Widget.year, Widget.month, WidgetReceiver.selectedDay, times[position],
            alarms[position])) {

          row.setImageViewResource(R.id.alarm_image, R.drawable.wdgt2_ta_alrm_icon_red);
        } else {
          row.setImageViewResource(R.id.alarm_image, R.drawable.wdgt2_ta_alrm_icon);
        }
      }

    }

    row.setTextColor(R.id.words, Color.rgb(90, 90, 90));
    row.setTextColor(R.id.time, Color.rgb(90, 90, 90));
    row.setTextColor(R.id.alarm, Color.rgb(90, 90, 90));

    if (!Widget.largeLayout) {
      row.setFloat(R.id.words, "setTextSize", 11);
      row.setFloat(R.id.time, "setTextSize", 11);
      row.setFloat(R.id.alarm, "setTextSize", 11);
    } else {
      row.setFloat(R.id.words, "setTextSize", 14);
      row.setFloat(R.id.time, "setTextSize", 13);
      row.setFloat(R.id.alarm, "setTextSize", 14);
    }

    // The fill-in intent carries the full note under the Widget.wordAction key. It is attached to
    // the words view, so only a tap on the text sends it.
    Intent i = new Intent();
    Bundle extras = new Bundle();
    extras.putString(Widget.wordAction, words[position]);
    i.putExtras(extras);
    row.setOnClickFillInIntent(R.id.words, i);

    return (row);

  }

  @Override
  public int getViewTypeCount() {
    // Every row is inflated from the single widget_list layout.
    return 1;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

}
