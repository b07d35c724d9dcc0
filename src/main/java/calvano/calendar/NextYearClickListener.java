/*
 * Steps the calendar one year forward on tap while currentYear is below 2017. It shows a short
 * Loading toast and schedules NextYearRunnable 60 ms later on a Handler for the current thread.
 */
package calvano.calendar;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

class NextYearClickListener implements View.OnClickListener
{
    final MainActivity activity;

    NextYearClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if (MainActivity.currentYear < 2017)
        {
            Toast.makeText(MainActivity.instance, "Loading...", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new NextYearRunnable(this), 60L);
        }
    }
}
