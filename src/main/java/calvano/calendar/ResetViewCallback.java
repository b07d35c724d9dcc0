/*
 * When an animation ends, posts a ResetViewRunnable on rootFrame; it holds no state of its own.
 */
package calvano.calendar;

class ResetViewCallback implements AnimationListener
{
    ResetViewCallback(){ super(); }

    @Override
    public void onAnimationStart() {}

    @Override
    public void onAnimationEnd()
    {
        MainActivity.rootFrame.post(new ResetViewRunnable(this));
    }
}
