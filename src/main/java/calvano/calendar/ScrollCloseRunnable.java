/*
 * Restores the scroll view to owner.savedScrollY and then returns the app to idle, running as a
 * small state machine that reposts itself every 33 ms. The first run jumps to the saved position,
 * locks scrolling and sets scrolling. The next run clears the animator, unlocks scrolling and sets
 * idle, and does not repost. The closing phase polls until scrollY reaches scrollTarget.
 */
package calvano.calendar;

import android.util.Log;

class ScrollCloseRunnable implements Runnable
{
	final DayScheduleView owner;
	
	boolean scrolling;
	boolean closing;
	
	ScrollCloseRunnable(DayScheduleView owner)
	{
		this.owner = owner;
		scrolling = false;
		closing = false;
	}

	@Override
	public void run() {
		
		if(closing)
		{
			if(MainActivity.scrollView.getScrollY() == MainActivity.scrollTarget)
			{
				closing = false;
				scrolling = true;
			}
			
			// The runnable keeps polling while closing, even on the tick that switches it to
			// scrolling.
			MainActivity.scrollView.postDelayed(this, 33);
		}		
		else if(scrolling)
		{
			
			MainActivity.animator.clearItems();
			MainActivity.animator.setIdle();
			
			scrolling = false;
			MainActivity.scrollView.setEnabled(true);
			MainActivity.setState(MainActivity.STATE_IDLE);
		}
		else
		{

			MainActivity.scrollView.setEnabled(true);
			Log.i("closeScroll", "" + DayScheduleView.selectedPosition);
			
			MainActivity.scrollView.scrollTo(0, owner.savedScrollY);
			MainActivity.scrollView.setEnabled(false);
			scrolling = true;
			MainActivity.scrollView.postDelayed(this, 33);
		}
		
	}
}
