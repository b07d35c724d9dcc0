/*
 * When the animation ends, posts a ShowMainRunnable to the root frame, handing it this callback
 * and its activity.
 */
package calvano.calendar;

class ShowMainCallback implements AnimationListener
{

	final MainActivity activity;
	
	ShowMainCallback(MainActivity mainActivity)
	{
		this.activity = mainActivity;
	}
	
	@Override
	public void onAnimationEnd() {
		
		MainActivity.rootFrame.post(new ShowMainRunnable(this));
		
	}

	@Override
	public void onAnimationStart() {
		
	}

	
}
