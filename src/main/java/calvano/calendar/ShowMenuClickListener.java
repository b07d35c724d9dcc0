/*
 * Click handler that only forwards the tap to the activity's handleOpenAction, with no state check
 * of its own.
 */
package calvano.calendar;

import android.view.View;

class ShowMenuClickListener implements View.OnClickListener
{
    final MainActivity activity;

    ShowMenuClickListener(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.handleOpenAction();
    }
}
