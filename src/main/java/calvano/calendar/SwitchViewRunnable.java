/*
 * Replaces splashLayout with contentLayout inside rootFrame, then posts ShowLayoutRunnable so the
 * remaining views are added in a later message.
 */
package calvano.calendar;

class SwitchViewRunnable implements Runnable
{
    final SwitchViewCallback owner;

    SwitchViewRunnable(SwitchViewCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        MainActivity.rootFrame.removeView(owner.activity.splashLayout);
        MainActivity.rootFrame.addView(MainActivity.contentLayout);
        MainActivity.rootFrame.post(new ShowLayoutRunnable(this));
    }
}
