/*
 * When an animation ends, posts a SwitchViewRunnable on rootFrame, which starts the chain that
 * swaps in the main content.
 */
package calvano.calendar;

class SwitchViewCallback implements AnimationListener
{
    final MainActivity activity;

    SwitchViewCallback(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onAnimationStart() {}

    @Override
    public void onAnimationEnd()
    {
        MainActivity.rootFrame.post(new SwitchViewRunnable(this));
    }
}
