/*
 * When the animation ends, posts a RestoreViewRunnable to the root frame, with this callback as
 * its owner.
 */
package calvano.calendar;

class LoadCallback implements AnimationListener 
{

	final MainActivity activity;
	
	LoadCallback(MainActivity mainActivity)
	{
		activity = mainActivity;
	}

	@Override
	public void onAnimationEnd() {
		

		MainActivity.rootFrame.post(new RestoreViewRunnable(this));

	}

	@Override
	public void onAnimationStart() {
		

	}

}
