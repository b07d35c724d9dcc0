/*
 * Posts a ShowMonthRunnable on the root frame once the month animation ends.
 */
package calvano.calendar;

class ShowMonthCallback implements AnimationListener
{


	final MainActivity activity;
	
	ShowMonthCallback(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd() 
	{
		MainActivity.rootFrame.post(new ShowMonthRunnable(this));
	}

	@Override
	public void onAnimationStart() {
		
	}

	
}
