/*
 * Puts titleBar into contentLayout at index 1 and shows settingsLayout; titleBar must have no
 * parent yet, or addView throws.
 */
package calvano.calendar;

import android.view.View;

class ShowSidePanelRunnable implements Runnable
{
    final MainActivity activity;

    ShowSidePanelRunnable(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void run()
    {
        MainActivity.contentLayout.addView(MainActivity.titleBar, 1);
        MainActivity.settingsLayout.setVisibility(View.VISIBLE);
    }
}
