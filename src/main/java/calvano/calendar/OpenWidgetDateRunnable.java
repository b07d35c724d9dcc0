/*
 * Runs after the month refresh animation. It opens the selected month, restores the months layout,
 * scrolls to today and goes idle. If the day panel is editing, its row at index 0 is rebuilt. On a
 * widget launch not yet handled, it clicks the widget's day cell, and 200 ms later
 * ClickMonthRunnable sets widgetOpened so that later runs skip the click.
 */
package calvano.calendar;

class OpenWidgetDateRunnable implements Runnable
{
	final RefreshMonthCallback callback;
	
	OpenWidgetDateRunnable(RefreshMonthCallback callback)
	{
		this.callback = callback;
	}
	
	@Override
	public void run()
	{
		MainActivity.monthViews[callback.activity.selectedMonth].setOpen(true);
		MainActivity.restoreMonthsLayout();
		callback.activity.scrollToToday();
		
		MainActivity.setState(MainActivity.STATE_IDLE);
		
		// isEditing here is the day panel's flag, set by ShowMonthRunnable. The panel at
		// index 0 is then replaced.
		if(MainActivity.dayPanel.isEditing)
		{
			MainActivity.dayPanel.fixedHeight = false;
			MainActivity.dayContainer.removeViewAt(0);
			MainActivity.dayPanel.showInputRow(MainActivity.instance, MainActivity.dayContainer, 0);
		}
		
		if(MainActivity.instance.getIntent().getAction() == "WIDGET_OPEN" && !callback.activity.widgetOpened)
		{
			
			int month = MainActivity.instance.getIntent().getExtras().getInt("month", 1);
			int day = MainActivity.instance.getIntent().getExtras().getInt("day", 1);
			int non_day = MainActivity.instance.getIntent().getExtras().getInt("non_day", 0);
			// Month 3, day 5 and non_day 2 give monthViews[2].cells[5].
			MainActivity.monthViews[month - 1].cells[day + non_day - 2].performClick();
			MainActivity.monthsLayout.postDelayed(new ClickMonthRunnable(this), 200);
		}
	}
	
}
