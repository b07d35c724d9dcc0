/*
 * When the month refresh animation ends, posts an OpenWidgetDateRunnable to the root frame, with
 * this callback giving it access to the activity.
 */
package calvano.calendar;

class RefreshMonthCallback implements AnimationListener 
{

	final MainActivity activity;
	
	RefreshMonthCallback(MainActivity mainActivity) {
		
		activity = mainActivity;
	}
	
	@Override
	public void onAnimationEnd() 
	{
		
		MainActivity.rootFrame.post(new OpenWidgetDateRunnable(this));
		
	}

	@Override
	public void onAnimationStart() {
		
	}

	
}
