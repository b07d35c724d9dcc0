package calvano.calendar;

class ClickMonthRunnable implements Runnable
{

	final OpenWidgetDateRunnable parent;
	
	ClickMonthRunnable(OpenWidgetDateRunnable parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void run()
	{
		int theMonth = MainActivity.instance.getIntent().getExtras().getInt("month", 1);
		MainActivity.monthButtons[theMonth - 1].performClick();
		// This flag stops the widget jump in OpenWidgetDateRunnable and ScrollToTodayRunnable from
		// running again.
		parent.callback.activity.widgetOpened = true;
	}
}
