/*
 * Click handler that ends the AlarmActivity it was built with by calling finish on it.
 */
package calvano.calendar;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
    final AlarmActivity activity;

    FinishClickListener(AlarmActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
