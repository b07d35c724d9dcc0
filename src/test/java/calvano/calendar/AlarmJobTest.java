/*
 * Robolectric tests that follow a calendar reminder to the alarm screen. Each test registers a
 * DeviceCalendar with one calendar and adds events. The remind helper fires the reminder for a
 * start time, idles the main looper, checks that the next started activity is AlarmActivity and
 * builds that activity from the same intent. The tests cover the notification, the listed rows and
 * their time text, closing, a repeated reminder, a reminder after Launcher.newProcess, and a
 * directly started AlarmService.
 */
package calvano.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import calvano.calendar.stubs.DeviceCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The calendar's reminder opens the alarm screen. */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobTest {

    /**
     * Application whose started activities and posted notifications are read through shadowOf.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private DeviceCalendar device;

    /**
     * Calendar id from addCalendar; it is set by callAnnSoon or by the test itself, and read by
     * tests that add more events.
     */
    private long calendar;

    /** A calendar whose "Call Ann" starts in 5 minutes with a 10-minute reminder; its start. */
    private long callAnnSoon() {
        device = DeviceCalendar.register();
        calendar = device.addCalendar("Personal", 0xFF3D85C6);
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 5);
        device.addEvent(calendar, "Call Ann", soon.getTimeInMillis(), false, 10);
        return soon.getTimeInMillis();
    }

    /** The calendar's reminder, and the alarm screen that it starts. */
    private AlarmActivity remind(long when) {
        device.remind(when);
        // Without idling, the work the reminder posts to the main looper would not have run when
        // the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), started.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its views are filled
        // before the asserts.
        return Robolectric.buildActivity(AlarmActivity.class, started).setup().get();
    }

    @Test
    public void aReminderListsTheEventsDueNowOnceAndItsCloseButtonShutsTheScreen() {
        long soon = callAnnSoon();
        Calendar later = Calendar.getInstance();
        later.add(Calendar.HOUR_OF_DAY, 3);
        // Dinner starts three hours out, so a single listed row shows it is not due together with
        // Call Ann.
        device.addEvent(calendar, "Dinner", later.getTimeInMillis(), false, 10);
        Launcher.launch(Launcher.home());

        AlarmActivity screen = remind(soon);
        NotificationManager notifications =
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertNotEquals(0, shadowOf(notifications).getAllNotifications().get(0).icon);
        assertEquals(1, screen.listLayout.getChildCount());
        assertEquals("Call Ann", screen.titleViews[0].getText().toString());
        // Times read meridiem first, as in "PM 2:30".
        assertTrue(screen.timeViews[0].getText().toString().matches("[AP]M \\d+:\\d+"));
        screen.closeButton.performClick();
        assertTrue(screen.isFinishing());

        // A second reminder for the same start lists no rows, so an event is shown only once.
        assertEquals(0, remind(soon).listLayout.getChildCount());
    }

    @Test
    public void anEventsMinutesAreShownInTwoDigits() {
        device = DeviceCalendar.register();
        calendar = device.addCalendar("Personal", 0xFF3D85C6);
        Calendar fivePast = Calendar.getInstance();
        fivePast.add(Calendar.HOUR_OF_DAY, 1);
        fivePast.set(Calendar.MINUTE, 5);
        // Minute 5 of the next hour with a 120-minute reminder; the ":05" in the pattern checks
        // the zero padding.
        device.addEvent(calendar, "Pills", fivePast.getTimeInMillis(), false, 120);
        Launcher.launch(Launcher.home());

        AlarmActivity screen = remind(fivePast.getTimeInMillis());
        assertEquals("Pills", screen.titleViews[0].getText().toString());
        assertTrue(screen.timeViews[0].getText().toString().matches("[AP]M \\d+:05"));
    }

    @Test
    public void aReminderAfterTheAppsProcessHasEndedStillOpensTheAlarmScreen() {
        long soon = callAnnSoon();
        // The launched activity is finished and Launcher.newProcess is called, so the reminder
        // must open the screen without that launch's state.
        Launcher.launch(Launcher.home()).finish();
        Launcher.newProcess();

        AlarmActivity screen = remind(soon);
        assertEquals(1, screen.listLayout.getChildCount());
        assertEquals("Call Ann", screen.titleViews[0].getText().toString());
    }

    @Test
    public void aStartedAlarmServiceOpensTheAlarmScreen() {
        // startCommand passes flags 0 and start id 1; this test sets up no reminder.
        Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
        assertEquals(AlarmActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
