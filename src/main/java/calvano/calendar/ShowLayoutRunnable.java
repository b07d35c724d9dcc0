/*
 * Finishes the switch from splash to content. It adds the background to scrollFrame and the widget
 * surface to rootFrame, both sized to screenSize, restarts splashAnimator and goes idle. It then
 * loads events and handles the launch intent last; owner.owner.activity is the MainActivity held
 * by the SwitchViewCallback that started this chain.
 */
package calvano.calendar;

import android.view.ViewGroup;

class ShowLayoutRunnable implements Runnable
{
    final SwitchViewRunnable owner;

    ShowLayoutRunnable(SwitchViewRunnable owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.owner.activity.scrollFrame.addView(owner.owner.activity.backgroundView, new ViewGroup.LayoutParams(owner.owner.activity.screenSize.x, owner.owner.activity.screenSize.y));
        MainActivity.rootFrame.addView(owner.owner.activity.widgetSurface, new ViewGroup.LayoutParams(owner.owner.activity.screenSize.x, owner.owner.activity.screenSize.y));
        owner.owner.activity.splashAnimator.clearItems();
        owner.owner.activity.splashAnimator.start();
        MainActivity.setState(MainActivity.STATE_IDLE);

        MainActivity.loadEvents();
        owner.owner.activity.handleLaunchIntent();
    }
}
