/*
 * Tests the home-screen widget from its first update, before MainActivity ever runs: the month
 * image, each day cell's state drawable, the arrows, day selection, the event list and the open
 * button. addWidget resets the app's statics and seeds an event today at 9:30 and another on a
 * nearby day at 15:05. It then creates the widget through Robolectric's AppWidgetManager shadow,
 * and WidgetHostShadow supplies the host view the tests inspect. Taps idle the main looper so that
 * what they post runs. Checks compare the drawable resource each ImageView shows, along with
 * Widget's and WidgetReceiver's static state.
 */
package calvano.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import calvano.calendar.stubs.DeviceCalendar;
import calvano.calendar.stubs.WidgetHostShadow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.util.Calendar;

/** The home-screen widget, added by the home screen before the app is opened. */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

    private Application app;
    private Calendar today;
    private int otherDay;
    private int offset;
    private View widget;

    @Before
    public void addWidget() {
        Launcher.newProcess();
        DeviceCalendar device = DeviceCalendar.register();
        long calendar = device.addCalendar("Personal", 0xFF3D85C6);
        today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 9);
        today.set(Calendar.MINUTE, 30);
        device.addEvent(calendar, "Breakfast", today.getTimeInMillis(), false, 10);
        Calendar other = (Calendar) today.clone();
        // Gives 10, or 11 when today is the 10th, so the two events fall on different days of this
        // month.
        otherDay = today.get(Calendar.DAY_OF_MONTH) == 10 ? 11 : 10;
        other.set(Calendar.DAY_OF_MONTH, otherDay);
        other.set(Calendar.HOUR_OF_DAY, 15);
        other.set(Calendar.MINUTE, 5);
        device.addEvent(calendar, "Dentist", other.getTimeInMillis(), false, 30);
        // Day d of the shown month is the view widget_day_(offset + d). The month passed here is
        // one-based.
        offset = Widget.getFirstWeekdayOffset(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
        app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(Widget.class, R.layout.widget);
        widget = ((WidgetHostShadow) Shadow.extract(manager)).hostView(id);
    }

    private int drawable(String name) {
        return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
    }

    private View cell(int day) {
        return widget.findViewById(app.getResources().getIdentifier("widget_day_" + (offset + day),
                "id", app.getPackageName()));
    }

    private static int shown(View view) {
        ImageView image = (ImageView) view;
        // Returns 0 when the view has no drawable, as for a cell beyond the month's days.
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** The update that the system sends to the widget. */
    private void update() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Calls onUpdate directly with every id of this provider, as the system's update would.
        new Widget().onUpdate(app, manager, manager.getAppWidgetIds(new ComponentName(app, Widget.class)));
    }

    private void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each row of the event list: its title, time and alarm. */
    private String listed() {
        ListView list = widget.findViewById(R.id.list);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built straight from the adapter. The three texts are joined by spaces
            // and each row ends in ';', for example Dentist PM 3:05 30;.
            View row = list.getAdapter().getView(i, null, list);
            rows.append(((TextView) row.findViewById(R.id.words)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.time)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.alarm)).getText()).append(';');
        }
        return rows.toString();
    }

    @Test
    public void theMonthIsDrawnWithItsDayStatesAndTodaysEventsListed() {
        int day = today.get(Calendar.DAY_OF_MONTH);
        int month = today.get(Calendar.MONTH) + 1;
        assertEquals(drawable(String.format("wdgt_month_%02d", month)),
                shown(widget.findViewById(R.id.widget_month_image)));
        // State suffixes: y for today, s for the selected day, and w or g for other days by
        // column. _u appears on every day here that has an event.
        assertEquals(drawable("wdgt_day_" + day + "y_u"), shown(cell(day)));
        // Cells whose (offset + day) % 7 is 0 or 1 take g, and the rest take w. For example,
        // offset 3 and day 11 give 14 % 7 = 0, so g_u.
        String otherState = (offset + otherDay) % 7 <= 1 ? "g_u" : "w_u";
        assertEquals(drawable("wdgt_day_" + otherDay + otherState), shown(cell(otherDay)));
        // The day at id 8, where (offset + day) % 7 is 1, or at id 15 a week on if that day is
        // today. For example, offset 2 gives day 6, or 13.
        int sunday = 8 - offset == day ? 15 - offset : 8 - offset;
        assertEquals(drawable("wdgt_day_" + sunday + "g"), shown(cell(sunday)));
        int plain = 1;
        // The first day from 1 that is neither today, nor the event day, nor in a g column.
        while (plain == day || plain == otherDay || (offset + plain) % 7 <= 1) {
            plain++;
        }
        assertEquals(drawable("wdgt_day_" + plain + "w"), shown(cell(plain)));
        assertTrue(listed(), listed().startsWith("Breakfast"));
    }

    @Test
    public void theArrowsMoveAMonthBackAndForward() {
        int month = today.get(Calendar.MONTH) + 1;
        // Moves left unless the month is January, so both taps stay within the year.
        View arrow = widget.findViewById(month > 1 ? R.id.widget_month_left : R.id.widget_month_right);
        int moved = month > 1 ? month - 1 : month + 1;
        tap(arrow);
        assertEquals(drawable(String.format("wdgt_month_%02d", moved)),
                shown(widget.findViewById(R.id.widget_month_image)));
        assertEquals(moved, Widget.month);
        tap(widget.findViewById(month > 1 ? R.id.widget_month_right : R.id.widget_month_left));
        assertEquals(drawable(String.format("wdgt_month_%02d", month)),
                shown(widget.findViewById(R.id.widget_month_image)));
    }

    @Test
    public void aMonthOfSixWeeksShowsAndTakesTapsOnItsLastDays() {
        int year = today.get(Calendar.YEAR);
        int sixWeeks = 1;
        // Finds the first month of the year whose padding plus days exceeds 35 cells and so needs
        // a sixth row. For example, offset 5 with 31 days gives 36.
        while (Widget.getFirstWeekdayOffset(year, sixWeeks) + Widget.getDaysInMonth(year, sixWeeks) <= 35) {
            sixWeeks++;
        }
        while (Widget.month != sixWeeks) {
            tap(widget.findViewById(Widget.month > sixWeeks ? R.id.widget_month_left : R.id.widget_month_right));
        }
        // Recomputed so that cell() addresses the six-week month.
        offset = Widget.getFirstWeekdayOffset(year, sixWeeks);
        int last = Widget.getDaysInMonth(year, sixWeeks);
        assertTrue(shown(cell(last)) == drawable("wdgt_day_" + last + "w")
                || shown(cell(last)) == drawable("wdgt_day_" + last + "g"));
        tap(cell(last));
        assertEquals(last, WidgetReceiver.selectedDay);

        tap(widget.findViewById(sixWeeks > 1 ? R.id.widget_month_left : R.id.widget_month_right));
        // With offset 0, cell(36) is the raw id widget_day_36, which must show no drawable for the
        // neighbouring month.
        offset = 0;
        assertEquals(0, shown(cell(36)));
    }

    @Test
    public void aTappedDayIsSelectedAndItsEventsListed() {
        tap(cell(otherDay));
        assertEquals(otherDay, WidgetReceiver.selectedDay);
        assertEquals(drawable("wdgt_day_" + otherDay + "s_u"), shown(cell(otherDay)));
        assertEquals(drawable("wdgt_day_" + otherDay + "b"),
                shown(widget.findViewById(R.id.widget_selected_day)));
        // One row: the title, the time as PM 3:05 for 15:05, and 30, the last argument the event
        // was added with.
        assertEquals("Dentist PM 3:05 30;", listed());
    }

    @Test
    public void theOpenButtonStartsTheAppOnTheTappedDayWithoutTheSplash() {
        Launcher.launch(Launcher.home()).finish();
        tap(cell(otherDay));
        tap(widget.findViewById(R.id.widget_open_app));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("WIDGET_OPEN", open.getAction());
        // The app is launched with the widget's intent, which Launcher passes through a Parcel.
        MainActivity activity = Launcher.launch(open);

        // A widget launch builds no splash, opens the current month and selects the tapped day
        // with its event shown.
        assertEquals(null, activity.splashLayout);
        MonthView month = MainActivity.monthViews[today.get(Calendar.MONTH)];
        assertTrue(month.isOpen());
        DayButton day = month.cells[month.weekdayOffset(MainActivity.currentYear, month.month) + otherDay - 1];
        assertTrue(day.touched);
        assertEquals("Dentist", month.dayDetail.titleViews[0].getText().toString());
    }

    @Test
    public void anUpdateAfterTheMonthHasTurnedShowsTheNewMonthAndDay() {
        // Sets Widget's statics a month back and to day 1, as if the widget was last drawn before
        // the month turned. The update must bring back the current month and today.
        Widget.calendar.add(Calendar.MONTH, -1);
        Widget.month = Widget.calendar.get(Calendar.MONTH) + 1;
        Widget.today = 1;
        update();
        assertEquals(drawable(String.format("wdgt_month_%02d", today.get(Calendar.MONTH) + 1)),
                shown(widget.findViewById(R.id.widget_month_image)));
        int day = today.get(Calendar.DAY_OF_MONTH);
        assertEquals(drawable("wdgt_day_" + day + "y_u"), shown(cell(day)));
    }

    @Test
    public void aNarrowUpdateAfterAWideOneShowsTheNarrowImages() {
        // A wide update comes first, then a narrow one, which must show the plain wdgt_month_
        // image again.
        RuntimeEnvironment.setQualifiers("w800dp");
        update();
        RuntimeEnvironment.setQualifiers("w320dp");
        update();
        assertEquals(drawable(String.format("wdgt_month_%02d", today.get(Calendar.MONTH) + 1)),
                shown(widget.findViewById(R.id.widget_month_image)));
    }
}
