/*
 * Returns to the main months view. It scrolls to today, restores the months layout, clears the day
 * panel's fixed height and helpPending, and makes the day container visible.
 */
package calvano.calendar;

import android.view.View;

class ShowMainRunnable implements Runnable
{

	final ShowMainCallback callback;
	ShowMainRunnable(ShowMainCallback callback)
	{
		this.callback = callback;
	}
	
	@Override
	public void run()
	{
		callback.activity.scrollToToday();
		
		MainActivity.restoreMonthsLayout();
		MainActivity.dayPanel.fixedHeight = false;
		
		callback.activity.helpPending = false;
		
		MainActivity.dayContainer.setVisibility(View.VISIBLE);
	}
	
}
