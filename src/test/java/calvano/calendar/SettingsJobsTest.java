/*
 * Drives the settings panel of a freshly launched MainActivity under Robolectric: opening and
 * closing it, paging the themes, picking a theme that rebuilds the screen, and syncing device
 * calendars onto the month grid. Each test seeds the DeviceCalendar stub first and only then calls
 * start(). Assertions read MainActivity's static views and flags and the EventDatabase singleton.
 * After a rebuild, activity must be replaced with MainActivity.instance before any further checks.
 */
package calvano.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import calvano.calendar.stubs.DeviceCalendar;
import calvano.calendar.stubs.Frames;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Settings, its theme pages, a theme picked, a calendar synced and unsynced. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Registered anew before each test. personal is the calendar the tests expect first on the
     * calendar tab, already synced right after launch.
     */
    private DeviceCalendar device;
    private long personal;
    private long work;
    private Calendar day;
    private int date;
    private MainActivity activity;

    @Before
    public void launch() {
        device = DeviceCalendar.register();
        personal = device.addCalendar("Personal", 0xFF3D85C6);
    }

    private void start() {
        activity = Launcher.launch(Launcher.home());
    }

    /** A second calendar, "Work", and a day of this month other than today. */
    private void workAndAnotherDay() {
        work = device.addCalendar("Work", 0xFFE69138);
        day = Calendar.getInstance();
        // Gives 10, or 11 when today is the 10th, so the day differs from today and exists in
        // every month. The day after it (11 or 12) also stays in the month.
        date = day.get(Calendar.DAY_OF_MONTH) == 10 ? 11 : 10;
        day.set(Calendar.DAY_OF_MONTH, date);
    }

    private void settingsButton() {
        // The same control toggles: the first call opens the panel and a second call closes it.
        // settle lets frames run until the screen is still.
        activity.settingContainer.performClick();
        Frames.settle(activity);
    }

    private int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Index of the first page dot drawn with set_indicator_on, or -1 when no dot is on.
     */
    private int shownDot() {
        CalendarSettingsPanel panel = activity.settingsPanel;
        for (int i = 0; i < panel.indicatorRow.getChildCount(); i++) {
            if (background(panel.indicatorRow.getChildAt(i)) == R.drawable.set_indicator_on) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void settingsOpenOnThemePagesThatSwipeAndClose() {
        start();
        settingsButton();
        CalendarSettingsPanel panel = activity.settingsPanel;
        assertEquals(View.VISIBLE, MainActivity.settingsLayout.getVisibility());
        assertEquals(3, panel.themeColumn.getChildCount());
        assertSame(panel.themeCells[0], panel.themeColumn.getChildAt(0));
        assertEquals(4, panel.indicatorRow.getChildCount());
        assertEquals(0, shownDot());

        // A 200 px leftward swipe turns one page. The column now starts with cell 3, so a page
        // advances by three cells, and dot 1 is on.
        Touch.swipe(panel.themeCells[1], 250, 10, 50, 10);
        assertSame(panel.themeCells[3], panel.themeColumn.getChildAt(0));
        assertEquals(1, shownDot());
        Touch.swipe(panel.themeCells[4], 50, 10, 250, 10);
        assertSame(panel.themeCells[0], panel.themeColumn.getChildAt(0));
        assertEquals(0, shownDot());

        settingsButton();
        // Closing removes settingsLayout's children rather than only hiding it, and it releases
        // the interaction lock.
        assertEquals(0, MainActivity.settingsLayout.getChildCount());
        assertFalse(MainActivity.interactionLocked);
    }

    @Test
    public void aPickedThemeIsKeptAndTheScreenIsRebuiltInItWithSettingsReopened() {
        start();
        settingsButton();
        CalendarSettingsPanel panel = activity.settingsPanel;
        // Equal start and end points make this a tap on theme cell 1. Picking it stores colour 2,
        // and the rebuild only runs once the main looper is idled.
        Touch.swipe(panel.themeCells[1], 100, 10, 100, 10);
        shadowOf(Looper.getMainLooper()).idle();
        // The rebuild creates a new MainActivity, reachable through the static instance. The old
        // activity reference is stale from here on.
        MainActivity rebuilt = MainActivity.instance;
        assertNotSame(activity, rebuilt);
        Frames.settle(rebuilt);
        activity = rebuilt;

        assertEquals(2, EventDatabase.getInstance().getColour());
        // Open setting 0, the lock and the visible layout show that settings come back open on the
        // rebuilt screen, with the theme cells filled.
        assertEquals(0, EventDatabase.getInstance().getOpenSetting());
        assertTrue(MainActivity.interactionLocked);
        assertEquals(View.VISIBLE, MainActivity.settingsLayout.getVisibility());
        assertTrue(activity.settingsPanel.themeCells[1].getChildCount() > 0);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int other = month == 0 ? 1 : 0;
        // Month list drawables are numbered month + 2, carry c for the current month, and end in
        // the picked theme's t02. For example, in March (month 2) current is month_list_04c_t02
        // and plain is month_list_02_t02.
        String current = String.format("month_list_%02dc_t02", month + 2);
        String plain = String.format("month_list_%02d_t02", other + 2);
        assertEquals(activity.getResources().getIdentifier(current, "drawable", "calvano.calendar"),
                background(MainActivity.monthButtons[month]));
        assertEquals(activity.getResources().getIdentifier(plain, "drawable", "calvano.calendar"),
                background(MainActivity.monthButtons[other]));
        assertEquals(activity.getResources().getIdentifier("splash_up_t02", "drawable", "calvano.calendar"),
                background(activity.splashUp));
    }

    @Test
    public void tappingACalendarSyncsItsEventsAndTappingAgainUnsyncsThem() {
        workAndAnotherDay();
        // Only Work, which is unsynced at launch, holds an event, so the cell stays unmarked until
        // Work is ticked.
        long meeting = device.addEvent(work, "Team meeting", day.getTimeInMillis(), false, 30);
        start();
        settingsButton();
        CalendarSettingsPanel panel = activity.settingsPanel;
        panel.calendarTab.performClick();
        assertEquals(R.drawable.color_c1, background(panel.syncColorDots[0]));
        assertEquals(R.drawable.color_c2, background(panel.syncColorDots[1]));
        assertEquals(R.drawable.sync_chk, background(panel.syncCheckboxes[0]));
        assertEquals(R.drawable.sync_unchk, background(panel.syncCheckboxes[1]));
        // The first calendar is synced and cannot be unticked.
        assertFalse(panel.syncCheckboxes[0].isClickable());
        MonthView month = MainActivity.monthViews[day.get(Calendar.MONTH)];
        // Grid cells begin with weekdayOffset padding cells, so day d sits at offset + d - 1. For
        // example, offset 3 puts the 10th at cells[12].
        DayButton cell = month.cells[month.weekdayOffset(day.get(Calendar.YEAR), month.month) + date - 1];
        assertFalse(cell.marked);

        // Ticking Work imports its events and marks the cell at once, with no relaunch.
        panel.syncCheckboxes[1].performClick();
        assertEquals(R.drawable.sync_chk, background(panel.syncCheckboxes[1]));
        assertTrue(cell.marked);
        assertEquals("Team meeting", cell.loadNotes()[0]);
        // The event's id is its alarm id, which the alarm screen lists it by.
        assertEquals(meeting, cell.getAlarmIds()[0]);

        panel.syncCheckboxes[1].performClick();
        assertEquals(R.drawable.sync_unchk, background(panel.syncCheckboxes[1]));
        assertFalse(cell.marked);
        assertEquals(0, cell.loadNotes().length);
        assertEquals(1, EventDatabase.getInstance().getSyncedCalIds().length);
    }

    /** Each month of the shown year is marked on the days, and only the days, that have events. */
    private void assertMarksFollowTheDatabase() {
        // Padding cells (day 0 or less) must never be marked. Every real cell must be marked
        // exactly when the database has an event on that day of currentYear. The message names the
        // failing month/day.
        for (MonthView month : MainActivity.monthViews) {
            for (DayButton cell : month.cells) {
                assertEquals(month.month + "/" + cell.day, cell.day > 0 && EventDatabase.getInstance()
                        .hasDayEvents(MainActivity.currentYear, month.month, cell.day), cell.marked);
            }
        }
    }

    @Test
    public void syncingMarksOnlyTheShownYearAndUnsyncingKeepsTheMarksOfOtherCalendars() {
        workAndAnotherDay();
        device.addEvent(personal, "Gym", day.getTimeInMillis(), false, 10);
        device.addEvent(work, "Team meeting", day.getTimeInMillis(), false, 30);
        // An untitled Work event one day (86400000 ms) later, on the 11th or 12th. It falls in the
        // same month but outside the chosen cell.
        device.addEvent(work, null, day.getTimeInMillis() + 86400000L, false, 30);
        Calendar newYearsEve = Calendar.getInstance();
        // A Work event late on December 31 of the previous year, which lies outside the shown
        // year.
        newYearsEve.set(day.get(Calendar.YEAR) - 1, Calendar.DECEMBER, 31, 23, 30);
        device.addEvent(work, "Party", newYearsEve.getTimeInMillis(), false, 30);
        start();
        settingsButton();
        CalendarSettingsPanel panel = activity.settingsPanel;
        panel.calendarTab.performClick();
        MonthView month = MainActivity.monthViews[day.get(Calendar.MONTH)];
        DayButton cell = month.cells[month.weekdayOffset(day.get(Calendar.YEAR), month.month) + date - 1];

        panel.syncCheckboxes[1].performClick();
        // Two notes: Gym from the already synced Personal, and Team meeting from Work.
        assertEquals(2, cell.loadNotes().length);
        assertMarksFollowTheDatabase();

        panel.syncCheckboxes[1].performClick();
        // Unsyncing Work keeps the mark, because Personal's Gym is still on that day.
        assertTrue(cell.marked);
        assertMarksFollowTheDatabase();
    }

    @Test
    public void thirteenCalendarsAreListedOnFivePages() {
        // Twelve more calendars make thirteen in all. The tab must get one checkbox each and five
        // page dots, with the first dot on.
        for (int i = 2; i <= 13; i++) {
            device.addCalendar("Calendar " + i, 0xFF6AA84F);
        }
        start();
        settingsButton();
        CalendarSettingsPanel panel = activity.settingsPanel;
        panel.calendarTab.performClick();
        assertEquals(13, panel.syncCheckboxes.length);
        assertEquals(5, panel.indicatorRow.getChildCount());
        assertEquals(0, shownDot());
    }
}
