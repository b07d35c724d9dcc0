/*
 * Steps the calendar one year back on tap while currentYear is above 2013. It shows a short
 * Loading toast and schedules PreviousYearRunnable 60 ms later on a Handler for the current
 * thread.
 */
package calvano.calendar;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

class PreviousYearClickListener implements View.OnClickListener
{
    final MainActivity activity;

    PreviousYearClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if(MainActivity.currentYear > 2013)
        {
            Toast.makeText(MainActivity.instance, "Loading...", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new PreviousYearRunnable(this), 60L);
        }
    }
}
