/*
 * When an animation ends, posts a ClearDayRunnable on rootFrame so the day cleanup runs later on
 * the UI thread.
 */
package calvano.calendar;

class AnimationEndCallback implements AnimationListener
{
    final MainActivity activity;

    AnimationEndCallback(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onAnimationStart() {}

    @Override
    public void onAnimationEnd()
    {
        MainActivity.rootFrame.post(new ClearDayRunnable(this));
    }
}
