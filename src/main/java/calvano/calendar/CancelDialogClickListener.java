/*
 * Click handler that dismisses the activity's helpDialog; it keeps the MainActivity only to reach
 * that dialog.
 */
package calvano.calendar;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener
{
    final MainActivity activity;

    CancelDialogClickListener(MainActivity mainActivity)
    {
        activity =  mainActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.helpDialog.dismiss();
    }
}
