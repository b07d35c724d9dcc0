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
        // Acts only when the state is idle. Each accepted tap flips interactionLocked,
        // either opening settings or closing them.
        if(MainActivity.getState() == MainActivity.STATE_IDLE)
        {
            if(!MainActivity.interactionLocked)
            {
                activity.openSettings();
                MainActivity.interactionLocked = true;
            }
            else
            {
                MainActivity.closeSettings();
                MainActivity.interactionLocked = false;
            }
        }
    }
}
