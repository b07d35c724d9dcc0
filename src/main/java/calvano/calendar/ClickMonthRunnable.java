/*
 * Sets the activity's widgetOpened flag when run, marking the widget launch as handled.
 */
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
		parent.callback.activity.widgetOpened = true;
	}
}
