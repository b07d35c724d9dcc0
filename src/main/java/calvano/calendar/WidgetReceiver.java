/*
 * Redraws the calendar widget through RemoteViews in response to its broadcasts. Each call first
 * gives EventDatabase a fresh helper and picks the large layout on screens at least 720 pixels
 * wide. The previous and next actions step Widget.month within 1 to 12 and redraw the month with
 * no day selected. A day-click action matches one grid cell, highlights it and wires the open-app
 * button to MainActivity. Month, year and layout live in Widget's static fields, so every path
 * reads and changes the same state.
 */
package calvano.calendar;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Random;

public class WidgetReceiver extends BroadcastReceiver
{
    private static int pendingCount = 0;
    /**
     * Both month steps set this to true; nothing in this class sets it back to false.
     */
    static boolean monthChanged = false;
    /**
     * Day of month from the last matched click: the cell number minus the first-weekday offset, so
     * cell 5 with offset 3 gives 2.
     */
    static int selectedDay;

    /**
     * Redraws the widget one month back. The image lookup also decrements Widget.month, so it runs
     * once and before setDayImages, which then draws the new month's days.
     */
    private void showPreviousMonth(Context context)
    {
        RemoteViews ws;
        Log.i("size","oversize: "+Widget.largeLayout);
        if (!Widget.largeLayout)
        {
            ws = new RemoteViews(context.getPackageName(),R.layout.widget);
        }
        else
        {
            ws = new RemoteViews(context.getPackageName(),R.layout.widget2);
        }

        ws.setImageViewResource(R.id.widget_month_image, getPreviousMonthImage(context));
        ws.setOnClickPendingIntent(R.id.widget_month_left, Widget.createPreviousMonthIntent(context));

        // Resource 0 clears both images, so no day stays highlighted after a month change.
        ws.setImageViewResource(R.id.widget_selected_day, 0);
        ws.setImageViewResource(R.id.widget_open_app, 0);
        monthChanged = true;

        Random rand = new Random();

        Intent intentService = new Intent(context, WidgetService.class);
        int id = rand.nextInt(99999)+1;
        intentService.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,id);
        // The intent's own URI, extras included, becomes its data. Each random id (1 to 99999)
        // then gives an intent that differs under filterEquals, which ignores extras, so the host
        // binds a new list adapter instead of reusing the cached one.
        intentService.setData(Uri.parse(intentService.toUri(Intent.URI_INTENT_SCHEME)));
        ws.setRemoteAdapter(R.id.list, intentService);

        Widget.setDayImages(context, ws);

        Widget.updateWidget(context.getApplicationContext(), ws);
    }

    /**
     * Does the same as showPreviousMonth, one month forward; getNextMonthImage increments
     * Widget.month before setDayImages reads it.
     */
    private void showNextMonth(Context context)
    {
        RemoteViews ws;
        Log.i("size","oversize: "+Widget.largeLayout);
        if (!Widget.largeLayout)
        {
            ws = new RemoteViews(context.getPackageName(),R.layout.widget);
        }
        else
        {
            ws = new RemoteViews(context.getPackageName(),R.layout.widget2);
        }

        ws.setImageViewResource(R.id.widget_month_image, getNextMonthImage(context));
        ws.setOnClickPendingIntent(R.id.widget_month_right, Widget.createNextMonthIntent(context));

        ws.setImageViewResource(R.id.widget_selected_day, 0);
        ws.setImageViewResource(R.id.widget_open_app, 0);

        Random rand = new Random();
        monthChanged = true;

        Intent intentService = new Intent(context, WidgetService.class);
        int id = rand.nextInt(99999)+1;
        intentService.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,id);
        // Uses the same random id and URI data as showPreviousMonth, so the list gets a fresh
        // adapter for the new month.
        intentService.setData(Uri.parse(intentService.toUri(Intent.URI_INTENT_SCHEME)));
        ws.setRemoteAdapter(R.id.list, intentService);

        Widget.setDayImages(context, ws);

        Widget.updateWidget(context.getApplicationContext(), ws);
    }

    /**
     * Decrements Widget.month, then finds that month's image by name: the wdgt_ prefix, or wdgt2_
     * on the large layout, then month_ and the month padded to two digits. For example, month 10
     * becomes 9 and looks up wdgt_month_09; getIdentifier returns 0 when no drawable has that
     * name.
     */
    private int getPreviousMonthImage(Context context)
    {
        Widget.month--;

        int imageResource;

        if (!Widget.largeLayout)
        {
            if (Widget.month < 10)
            {
                imageResource = context.getResources().getIdentifier("wdgt_month_0" + Widget.month,
                        "drawable",
                        context.getPackageName());
            } else
            {
                imageResource = context.getResources().getIdentifier("wdgt_month_" + Widget.month,
                        "drawable",
                        context.getPackageName());
            }
        }
        else
        {
            if (Widget.month < 10)
            {
                imageResource = context.getResources().getIdentifier("wdgt2_month_0" + Widget.month,
                        "drawable",
                        context.getPackageName());
            } else
            {
                imageResource = context.getResources().getIdentifier("wdgt2_month_" + Widget.month,
                        "drawable",
                        context.getPackageName());
            }
        }

        return imageResource;
    }

    /**
     * Does the same lookup as getPreviousMonthImage after incrementing Widget.month: month 9
     * becomes 10 and finds wdgt_month_10, or wdgt2_month_10 on the large layout.
     */
    private int getNextMonthImage(Context context)
    {
        Widget.month++;

        int imageResource;

        if (!Widget.largeLayout)
        {
            if (Widget.month < 10)
            {
                imageResource = context.getResources().getIdentifier("wdgt_month_0" + Widget.month,
                        "drawable",
                        context.getPackageName());
            } else
            {
                imageResource = context.getResources().getIdentifier("wdgt_month_" + Widget.month,
                        "drawable",
                        context.getPackageName());
            }
        }
        else
        {
            if (Widget.month < 10)
            {
                imageResource = context.getResources().getIdentifier("wdgt2_month_0" + Widget.month,
                        "drawable",
                        context.getPackageName());
            } else
            {
                imageResource = context.getResources().getIdentifier("wdgt2_month_" + Widget.month,
                        "drawable",
                        context.getPackageName());
            }
        }

        return imageResource;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.i("widget_starts","1");
        EventDatabase eventDatabase = EventDatabase.getInstance();
        // A new DatabaseHelper on event.db, version 8, is set on every broadcast, before any event
        // query below.
        eventDatabase.dbHelper = new DatabaseHelper(context, "event.db", null, 8);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float logWidth = dm.widthPixels;
        // This only ever sets largeLayout to true; because it is a static field, it then stays
        // true for later broadcasts in the same process.
        if (logWidth >= 720)
        {
            Widget.largeLayout = true;
        }

        if (intent.getAction().equals("pl.looksok.intent.action.PREVIOUS_MONTH"))
        {
            // The guard keeps the month at 1 or above: a previous tap on month 1 is ignored and
            // nothing is redrawn.
            if (Widget.month > 1)
            {
                showPreviousMonth(context);
            }
        }
        else if (intent.getAction().equals("pl.looksok.intent.action.NEXT_MONTH"))
        {
            // Likewise, a next tap on month 12 is ignored, which keeps Widget.month at 12 or
            // below.
            if (Widget.month < 12)
            {
                showNextMonth(context);
            }
        }
        else
        {
            Widget.daysInMonth = Widget.getDaysInMonth(Widget.year, Widget.month);

            // Cell numbers count the leading blank cells. With offset 3 and 30 days, i runs from 4
            // to 33 and only DAY_CLICKED_4 to DAY_CLICKED_33 match; any other action matches
            // nothing and changes nothing.
            for (int i=Widget.getFirstWeekdayOffset(Widget.year, Widget.month)+1; i < Widget.daysInMonth+Widget.getFirstWeekdayOffset(Widget.year, Widget.month)+1; i++)
            {
                if (intent.getAction().equals("pl.looksok.intent.action.DAY_CLICKED_" + i))
                {
                    Log.i("size","oversize: "+Widget.largeLayout);
                    selectedDay = i-Widget.getFirstWeekdayOffset(Widget.year, Widget.month);

                    Random rand = new Random();

                    Intent intentService = new Intent(context, WidgetService.class);
                    int id = rand.nextInt(99999)+1;
                    // The adapter id is the random number plus the clicking widget's id from the
                    // ids extra, or 0 when that extra is absent.
                    intentService.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,id + intent.getIntExtra("ids", 0));
                    intentService.setData(Uri.parse(intentService.toUri(Intent.URI_INTENT_SCHEME)));

                    Intent openAppIntent = new Intent(context, MainActivity.class);
                    // NEW_TASK is required to start an activity from a receiver's context;
                    // CLEAR_TASK makes MainActivity start on a fresh task that carries these
                    // extras.
                    openAppIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    openAppIntent.setAction("WIDGET_OPEN");
                    openAppIntent.putExtra("month",Widget.month);
                    openAppIntent.putExtra("day",selectedDay);
                    // non_day is the cell number of day 1, for example 4 when the offset is 3.
                    openAppIntent.putExtra("non_day",Widget.getFirstWeekdayOffset(Widget.year, Widget.month)+1);

                    int widgetID = intent.getIntExtra("ids", 0);

                    // The request code mixes the widget id with a random multiple of 10, so
                    // repeated clicks get distinct PendingIntents. With flags 0, an equal request
                    // code and intent would return the existing one with its old extras.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, widgetID + rand.nextInt(99999) * 10, openAppIntent, 0);

                    RemoteViews ws;

                    if (!Widget.largeLayout)
                    {
                        ws = new RemoteViews(context.getPackageName(),R.layout.widget);
                    }
                    else
                    {
                        ws = new RemoteViews(context.getPackageName(),R.layout.widget2);
                    }


                    // All day images are drawn first; the image set below for the clicked cell
                    // overrides its entry.
                    Widget.setDayImages(context, ws);

                    int[] eventDays = eventDatabase.getWidgetEventDays(Widget.year, Widget.month);

                    // The cell's view id is looked up by name from the cell number i, not from the
                    // day number.
                    int resID = context.getResources().getIdentifier("widget_day_" + i, "id", context.getPackageName());

                    // hasEvent becomes true when the selected day appears anywhere in the month's
                    // event days.
                    boolean hasEvent = false;
                    for (int k=0; k<eventDays.length; k++)
                    {
                        if (eventDays[k] == i-Widget.getFirstWeekdayOffset(Widget.year, Widget.month)) hasEvent=true;
                    }

                    if (!Widget.largeLayout)
                    {
                        // The clicked cell shows the day's s_u image when it has an event and its
                        // s image otherwise; widget_selected_day shows the day's b image, and the
                        // add button appears.
                        if (hasEvent) ws.setImageViewResource(resID, context.getResources().getIdentifier("wdgt_day_" + (i - Widget.getFirstWeekdayOffset(Widget.year, Widget.month)) + "s_u", "drawable", context.getPackageName()));
                        else ws.setImageViewResource(resID, context.getResources().getIdentifier("wdgt_day_" + (i - Widget.getFirstWeekdayOffset(Widget.year, Widget.month)) + "s", "drawable", context.getPackageName()));

                        ws.setImageViewResource(R.id.widget_selected_day, context.getResources().getIdentifier("wdgt_day_" + (i - Widget.getFirstWeekdayOffset(Widget.year, Widget.month)) + "b", "drawable", context.getPackageName()));
                        ws.setImageViewResource(R.id.widget_open_app, R.drawable.wdgt_btn_add);
                    }
                    else
                    {
                        // Sets the same three images with the wdgt2_ prefix for the large layout.
                        if (hasEvent) ws.setImageViewResource(resID, context.getResources().getIdentifier("wdgt2_day_" + (i - Widget.getFirstWeekdayOffset(Widget.year, Widget.month)) + "s_u", "drawable", context.getPackageName()));
                        else ws.setImageViewResource(resID, context.getResources().getIdentifier("wdgt2_day_" + (i - Widget.getFirstWeekdayOffset(Widget.year, Widget.month)) + "s", "drawable", context.getPackageName()));

                        ws.setImageViewResource(R.id.widget_selected_day, context.getResources().getIdentifier("wdgt2_day_" + (i - Widget.getFirstWeekdayOffset(Widget.year, Widget.month)) + "b", "drawable", context.getPackageName()));
                        ws.setImageViewResource(R.id.widget_open_app, R.drawable.wdgt2_btn_add);
                    }

                    // The open-app button launches MainActivity on the clicked day through the
                    // pending intent built above.
                    ws.setOnClickPendingIntent(R.id.widget_open_app, pendingIntent);

                    ws.setRemoteAdapter(R.id.list, intentService);

                    Widget.updateWidget(context.getApplicationContext(), ws);

                    intentService.removeExtra(AppWidgetManager.EXTRA_APPWIDGET_ID);
                }
            }
        }
    }
}
