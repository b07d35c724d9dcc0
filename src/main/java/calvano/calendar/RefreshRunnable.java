package calvano.calendar;

/**
 * Starts the splash animation on the UI thread.
 */
class RefreshRunnable implements Runnable
{
    final RefreshTimerTask task;

    RefreshRunnable(RefreshTimerTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.activity.startSplashAnimation();
    }
}
