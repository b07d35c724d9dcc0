/*
 * Runs on the Timer's thread, so it posts RefreshRunnable to rootFrame to start the splash
 * animation on the UI thread.
 */
package calvano.calendar;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask
{
    final MainActivity activity;

    RefreshTimerTask(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        MainActivity.rootFrame.post(new RefreshRunnable(this));
    }
}
