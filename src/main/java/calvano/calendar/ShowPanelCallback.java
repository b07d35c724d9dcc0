/*
 * When an animation ends, posts a ShowPanelRunnable on rootFrame so the panel is shown later on
 * the UI thread.
 */
package calvano.calendar;

class ShowPanelCallback implements AnimationListener
{
    final MainActivity activity;

    ShowPanelCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart() {}

    @Override
    public void onAnimationEnd()
    {
        MainActivity.rootFrame.post(new ShowPanelRunnable(this));
    }
}
