/*
 * When an animation ends, posts a HideOverlayRunnable on rootFrame so the overlay teardown runs
 * later on the UI thread.
 */
package calvano.calendar;

class HideOverlayCallback implements AnimationListener
{
    final MainActivity activity;

    HideOverlayCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart() {}

    @Override
    public void onAnimationEnd()
    {
        MainActivity.rootFrame.post(new HideOverlayRunnable(this));
    }
}
