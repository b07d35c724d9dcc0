package calvano.calendar;

/**
 * Runs on the UI thread; the result of getTextureCount is ignored.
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
        task.activity.getTextureCount();
    }
}
