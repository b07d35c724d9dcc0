package calvano.calendar;

import android.view.View;

class ToggleModeClickListener implements View.OnClickListener
{
    final MainActivity activity;

    ToggleModeClickListener(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(View _view)
    {
        // Acts only when releaseBitmap returns 0. Each accepted tap flips interactionLocked,
        // either opening settings or collapsing the day view.
        if(MainActivity.releaseBitmap() == 0)
        {
            if(!MainActivity.interactionLocked)
            {
                activity.openSettings();
                MainActivity.interactionLocked = true;
            }
            else
            {
                MainActivity.collapseDay();
                MainActivity.interactionLocked = false;
            }
        }
    }
}
