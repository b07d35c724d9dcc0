/*
 * Shows the selected month's day panel after the month animation. It scrolls to today, restores
 * the months layout, fills the day container with the event list and an input row at index 0, and
 * makes the container visible.
 */
package calvano.calendar;

import android.view.View;

class ShowMonthRunnable implements Runnable
{


	final ShowMonthCallback callback;
	ShowMonthRunnable(ShowMonthCallback callback)
	{
		this.callback = callback;
	}
	
	@Override
	public void run()
	{
		callback.activity.scrollToToday();
		MainActivity.dayPanel.fixedHeight = false;
		MainActivity.restoreMonthsLayout();
		
		MainActivity.dayPanel.showEventList(MainActivity.instance, MainActivity.dayContainer);
		MainActivity.dayPanel.showInputRow(MainActivity.instance, MainActivity.dayContainer, 0);
		
		MainActivity.dayContainer.setVisibility(View.VISIBLE);
		
		// OpenWidgetDateRunnable reads this flag to decide whether to rebuild the row at index 0.
		MainActivity.dayPanel.isEditing = true;
		
		MainActivity.dayExpanded = true;
		
	}
	
}
