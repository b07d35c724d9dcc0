/*
 * Robolectric tests of the year view after launch: folding months by tap or pinch, listing a day's
 * events, adding an event through the time panel, editing, marking done and deleting by swipe, and
 * stepping back a year. Every test starts from two events today. Results are read back from the
 * day list's views or by querying CalendarContract through the activity's content resolver, and
 * each tap or swipe is followed by Frames.settle before any read.
 */
package calvano.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Color;
import android.provider.CalendarContract;
import android.view.View;

import calvano.calendar.stubs.DeviceCalendar;
import calvano.calendar.stubs.Frames;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Months, a day's events, and the years. */
@RunWith(RobolectricTestRunner.class)
public class MonthJobsTest {

    private DeviceCalendar device;
    private long calendarId;
    private Calendar today;
    private MainActivity activity;

    /**
     * Both events are today, at 9:05 with a 10-minute reminder and at 14:30 with a 60-minute one;
     * today is left at 14:30, and later tests change or read it.
     */
    @Before
    public void launch() {
        device = DeviceCalendar.register();
        calendarId = device.addCalendar("Personal", 0xFF3D85C6);
        today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 9);
        today.set(Calendar.MINUTE, 5);
        device.addEvent(calendarId, "Breakfast", today.getTimeInMillis(), false, 10);
        today.set(Calendar.HOUR_OF_DAY, 14);
        today.set(Calendar.MINUTE, 30);
        device.addEvent(calendarId, "Call Bob", today.getTimeInMillis(), false, 60);
    }

    /**
     * Kept apart from launch so that a test can add events before the activity starts.
     */
    private void start() {
        activity = Launcher.launch(Launcher.home());
    }

    private MonthView thisMonth() {
        return MainActivity.monthViews[today.get(Calendar.MONTH)];
    }

    private DayButton cell(MonthView month, int day) {
        // The index is the month's weekdayOffset plus day - 1, so day 1 sits at the offset.
        return month.cells[month.weekdayOffset(MainActivity.currentYear, month.month) + day - 1];
    }

    /** Taps today's cell and returns the day's list. */
    private DayScheduleView openToday() {
        cell(thisMonth(), today.get(Calendar.DAY_OF_MONTH)).performClick();
        Frames.settle(activity);
        return thisMonth().dayDetail;
    }

    private void tap(View view) {
        view.performClick();
        Frames.settle(activity);
    }

    private List<String> titlesInDevice() {
        List<String> titles = new ArrayList<>();
        // No selection is given, so every event title in the provider is returned.
        try (Cursor c = activity.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[] {CalendarContract.Events.TITLE}, null, null, null)) {
            while (c.moveToNext()) {
                titles.add(c.getString(0));
            }
        }
        return titles;
    }

    @Test
    public void tappingAMonthUnfoldsItsGridAndTappingAgainFoldsIt() {
        start();
        // March, or April when today falls in March, so the toggled month is never the one open at
        // launch.
        int march = today.get(Calendar.MONTH) == 2 ? 3 : 2;
        tap(MainActivity.monthButtons[march]);
        assertTrue(MainActivity.monthViews[march].isOpen());
        assertSame(MainActivity.monthsLayout, MainActivity.monthViews[march].getParent());
        assertEquals(MainActivity.STATE_IDLE, MainActivity.getState());

        tap(MainActivity.monthButtons[march]);
        assertFalse(MainActivity.monthViews[march].isOpen());
        // A folded month is detached from monthsLayout, while today's month stays open.
        assertEquals(null, MainActivity.monthViews[march].getParent());
        assertTrue(thisMonth().isOpen());
    }

    @Test
    public void pinchingInOnAnOpenMonthFoldsIt() {
        start();
        MonthView month = thisMonth();
        // A y 60 px below the month's top, in the scroll view's visible coordinates, so the pinch
        // lands on this month.
        int y = month.getTop() - MainActivity.scrollView.getScrollY() + 60;
        Touch.pinchIn(MainActivity.scrollView, y);
        Frames.settle(activity);
        assertFalse(month.isOpen());
    }

    @Test
    public void tappingADayListsItsEventsWithTimeAlarmAndCalendarColour() {
        start();
        DayScheduleView day = openToday();
        // One detail row per event.
        assertEquals(2, thisMonth().detailPanel.getChildCount());
        assertEquals("Breakfast", day.titleViews[0].getText().toString());
        assertEquals("AM 9:05", day.timeLabels[0].getText().toString());
        // The alarm label shows the reminder minutes.
        assertEquals("10", day.alarmLabels[0].getText().toString());
        assertEquals("Call Bob", day.titleViews[1].getText().toString());
        assertEquals("PM 2:30", day.timeLabels[1].getText().toString());
        assertEquals("60", day.alarmLabels[1].getText().toString());
        assertNotEquals(null, day.colorIcons[0].getBackground());
    }

    @Test
    public void aDayWhoseEventHasAReminderDaysAheadStillOpens() {
        // A 1:00 event with a 4320-minute (three-day) reminder; it sorts before Breakfast, so it
        // is row 0.
        today.set(Calendar.HOUR_OF_DAY, 1);
        device.addEvent(calendarId, "Flight", today.getTimeInMillis(), false, 4320);
        start();
        assertEquals("Flight", openToday().titleViews[0].getText().toString());
    }

    @Test
    public void anAddedEventGoesToTheDeviceCalendarWithItsReminder() {
        start();
        DayScheduleView day = openToday();
        tap(day.inputField);
        TimeInputPanel editor = day.timePanel;
        editor.scheduleInput.setText("Gym");
        // These two vertical swipes and the horizontal one on handleHolder must together produce
        // the PM 7:30 asserted below.
        Touch.swipe(editor.setTimeRow, 100, 10, 100, 90);
        Touch.swipe(editor.setTimeRow, 100, 10, 100, 90);
        Touch.swipe(editor.handleHolder, 160, 10, 250, 10);
        tap(editor.alarm30Button);
        assertEquals("PM 7:30", editor.timeText.getText().toString());
        // The first child of buttonRow saves the event.
        tap(day.buttonRow.getChildAt(0));

        assertTrue(titlesInDevice().contains("Gym"));
        try (Cursor c = activity.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI,
                new String[] {CalendarContract.Reminders.MINUTES}, null, null, null)) {
            // The last reminder row is the one just added.
            assertTrue(c.moveToLast());
            assertEquals(30, c.getInt(0));
        }
        DayScheduleView list = thisMonth().dayDetail;
        // Gym, at 19:30, follows the two seeded events.
        assertEquals("Gym", list.titleViews[2].getText().toString());
        assertEquals("PM 7:30", list.timeLabels[2].getText().toString());
        assertTrue(cell(thisMonth(), today.get(Calendar.DAY_OF_MONTH)).marked);
    }

    @Test
    public void aSwipeFromTheRightEdgeEditsTheEvent() {
        start();
        openToday();
        // Row 1 is Call Bob; the swipe runs left from x 300 to 150, starting in the right-edge
        // zone and ending in the edit band.
        Touch.swipe(thisMonth().detailPanel.getChildAt(1), 300, 10, 150, 10);
        Frames.settle(activity);
        DayScheduleView day = thisMonth().dayDetail;
        assertEquals("Call Bob", day.timePanel.scheduleInput.getText().toString());
        day.timePanel.scheduleInput.setText("Call Ann");
        tap(day.buttonRow.getChildAt(0));
        assertTrue(titlesInDevice().contains("Call Ann"));
        assertFalse(titlesInDevice().contains("Call Bob"));
        assertEquals("Call Ann", thisMonth().dayDetail.titleViews[1].getText().toString());
    }

    @Test
    public void aShortSwipeFromTheLeftMarksDoneAndAgainNotDone() {
        start();
        openToday();
        // A release 110 px right of the start falls in the done band; the delete test goes on to
        // 200.
        Touch.swipe(thisMonth().detailPanel.getChildAt(0), 20, 10, 130, 10);
        Frames.settle(activity);
        DayScheduleView day = thisMonth().dayDetail;
        // Done events go to the end of the list, greyed.
        assertEquals("Breakfast", day.titleViews[1].getText().toString());
        assertEquals(Color.GRAY, day.titleViews[1].getCurrentTextColor());

        // Breakfast is now row 1, so that row is swiped to undo the mark.
        Touch.swipe(thisMonth().detailPanel.getChildAt(1), 20, 10, 130, 10);
        Frames.settle(activity);
        day = thisMonth().dayDetail;
        assertEquals("Breakfast", day.titleViews[0].getText().toString());
        assertEquals(Color.WHITE, day.titleViews[0].getCurrentTextColor());
    }

    @Test
    public void aLongSwipeFromTheLeftDeletesTheEvent() {
        start();
        openToday();
        Touch.swipe(thisMonth().detailPanel.getChildAt(0), 20, 10, 200, 10);
        Frames.settle(activity);
        assertFalse(titlesInDevice().contains("Breakfast"));
        assertTrue(titlesInDevice().contains("Call Bob"));
        assertEquals(1, thisMonth().detailPanel.getChildCount());
        assertEquals("Call Bob", thisMonth().dayDetail.titleViews[0].getText().toString());
    }

    @Test
    public void thePreviousYearArrowLoadsThatYearsEvents() {
        Calendar lastYear = (Calendar) today.clone();
        lastYear.add(Calendar.YEAR, -1);
        // Day 10, or 11 when today is the 10th, so the last-year event never shares today's cell.
        int day = today.get(Calendar.DAY_OF_MONTH) == 10 ? 11 : 10;
        lastYear.set(Calendar.DAY_OF_MONTH, day);
        device.addEvent(calendarId, "Last year", lastYear.getTimeInMillis(), false, 10);
        start();
        // The previous-year arrow shows only after the year label is tapped.
        tap(activity.yearLabel);
        assertEquals(View.VISIBLE, activity.prevYearButton.getVisibility());
        tap(activity.prevYearButton);

        assertEquals(today.get(Calendar.YEAR) - 1, MainActivity.currentYear);
        assertTrue(cell(thisMonth(), day).marked);
        // The seeded events are in this year, so today's cell is unmarked in last year's grid.
        assertFalse(cell(thisMonth(), today.get(Calendar.DAY_OF_MONTH)).marked);
        assertEquals(lastYear.get(Calendar.YEAR), cell(thisMonth(), day).year);
    }
}
