/*
 * Settles the view after the panel animation: it shows settingsLayout, rebuilds the input row when
 * editing, restores the months layout, restarts closeAnimator and returns to idle.
 */
package calvano.calendar;

import android.os.Build;
import android.view.View;

class ShowPanelRunnable implements Runnable
{
    final ShowPanelCallback owner;

    ShowPanelRunnable(ShowPanelCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // settingsLayout is made visible only on API 17 (JELLY_BEAN_MR1) or newer; on older
        // versions its visibility is left unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            MainActivity.settingsLayout.setVisibility(View.VISIBLE);
        }
        if(MainActivity.dayPanel.isEditing)
        {
            MainActivity.dayPanel.fixedHeight = false;
            MainActivity.dayContainer.removeViewAt(0);
            MainActivity.dayPanel.showInputRow(MainActivity.instance, MainActivity.dayContainer, 0);
        }

        MainActivity.restoreMonthsLayout();
        MainActivity.closeAnimator.clearItems();
        MainActivity.closeAnimator.start();
        MainActivity.setState(MainActivity.STATE_IDLE);
    }
}
