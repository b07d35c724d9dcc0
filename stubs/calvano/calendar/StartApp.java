/*
 * Asserts nothing, so it passes unless seeding, launching, drawing or writing the PNG throws.
 */
package calvano.calendar;

import calvano.calendar.stubs.DeviceCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Calendar;

/**
 * Starts the app as the README says: a device whose calendar holds two calendars and a few events
 * this month, MainActivity launched from the home screen, and the settled screen saved to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        DeviceCalendar calendar = DeviceCalendar.register();
        long personal = calendar.addCalendar("Personal", 0xFF3D85C6);
        long work = calendar.addCalendar("Work", 0xFFE69138);
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 30);
        calendar.addEvent(personal, "Breakfast with Ana", day.getTimeInMillis(), false, 10);
        day.set(Calendar.DAY_OF_MONTH, 3);
        calendar.addEvent(personal, "Dentist", day.getTimeInMillis(), false, 30);
        day.set(Calendar.DAY_OF_MONTH, 12);
        calendar.addEvent(work, "Team meeting", day.getTimeInMillis(), false, 60);
        day.set(Calendar.DAY_OF_MONTH, 20);
        calendar.addEvent(personal, "Birthday", day.getTimeInMillis(), true, -1);
        MainActivity activity = Launcher.launch(Launcher.home());
        File screen = new File("target/start.png");
        Launcher.saveScreen(activity, screen);
        System.out.println("The screen is in " + screen.getAbsolutePath());
    }
}
