/*
 * Opens the month named by the launch intent's month extra by clicking that month's button, using
 * month 1 when the extra is absent.
 */
package calvano.calendar;

import android.content.Intent;
import android.os.Bundle;

class SelectMonthRunnable implements Runnable
{
    final MainActivity activity;

    SelectMonthRunnable(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void run()
    {
        int month = 1;
        Intent intent = MainActivity.instance.getIntent();
        Bundle bundle = intent.getExtras();

        month = bundle.getInt("month", month);

        // Months are 1-based and the array is 0-based, so month 3 clicks monthButtons[2].
        MainActivity.monthButtons[month -1].performClick();
    }
}
