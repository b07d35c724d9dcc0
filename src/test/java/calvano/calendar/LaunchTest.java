/*
 * A Robolectric test of launching from the home screen with two calendars. After launch the splash
 * is detached, contentLayout sits in rootFrame, twelve month buttons are in monthsLayout and the
 * state is idle. Today's month is open, with today's cell marked but not the day that holds the
 * second calendar's event.
 */
package calvano.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import calvano.calendar.stubs.DeviceCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The launch from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashPartsIntoTheYearWithTodaysMonthOpenAndEventDaysMarked() {
        DeviceCalendar device = DeviceCalendar.register();
        long synced = device.addCalendar("Personal", 0xFF3D85C6);
        long other = device.addCalendar("Work", 0xFFE69138);
        Calendar today = Calendar.getInstance();
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DAY_OF_MONTH);
        // Day 1 or 2 but never today, so the two events fall on different days of this month.
        int otherDay = day == 1 ? 2 : 1;
        device.addEvent(synced, "Dentist", today.getTimeInMillis(), false, 10);
        Calendar later = (Calendar) today.clone();
        later.set(Calendar.DAY_OF_MONTH, otherDay);
        device.addEvent(other, "Team meeting", later.getTimeInMillis(), false, 10);

        MainActivity activity = Launcher.launch(Launcher.home());

        assertNull(activity.splashLayout.getParent());
        assertSame(MainActivity.rootFrame, MainActivity.contentLayout.getParent());
        assertEquals(12, MainActivity.monthButtons.length);
        assertSame(MainActivity.monthsLayout, MainActivity.monthButtons[0].getParent());
        assertEquals(MainActivity.STATE_IDLE, MainActivity.getState());
        MonthView open = MainActivity.monthViews[month];
        assertTrue(open.isOpen());
        assertSame(MainActivity.monthsLayout, open.getParent());
        // The month is passed as Calendar's value plus one, and the day's cell is offset + day -
        // 1, so with offset 3, day 1 is cell 3.
        int offset = open.weekdayOffset(today.get(Calendar.YEAR), month + 1);
        assertTrue(open.cells[offset + day - 1].marked);
        // Only the first calendar is synced at first, so the other one's event marks nothing.
        assertFalse(open.cells[offset + otherDay - 1].marked);
    }
}
