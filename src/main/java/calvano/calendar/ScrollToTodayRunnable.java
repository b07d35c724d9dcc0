/*
 * Scrolls the months to today's position and then returns the app to idle. Each phase reposts the
 * runnable every 33 ms. The first run jumps to scrollTarget, or to activity.widgetOffset for a
 * widget launch not yet handled, then disables the scroll view and sets scrolled. The next run
 * clears the animator, re-enables scrolling, sets idle and stops. The scrolling phase waits until
 * scrollY equals scrollTarget.
 */
package calvano.calendar;

class ScrollToTodayRunnable implements Runnable
{
	
	boolean scrolled;
	boolean scrolling;
	final MainActivity activity;
	
	ScrollToTodayRunnable(MainActivity mainActivity)
	{
		activity = mainActivity;
		
		scrolled = false;
		scrolling = false;
	}
	
	@Override
	public void run()
	{
		if(scrolling)
		{
			if(MainActivity.scrollView.getScrollY() == MainActivity.scrollTarget)
			{
				scrolling = false;
				scrolled = true;
			}
			
			MainActivity.scrollView.postDelayed(this, 33);
		}		
		else if(scrolled)
		{
			
			MainActivity.animator.clearItems();
			MainActivity.animator.setIdle();
			
			scrolled = false;
			MainActivity.scrollView.setEnabled(true);
			MainActivity.setState(MainActivity.STATE_IDLE);
		}
		else
		{
			
			MainActivity.scrollView.setEnabled(true);
			MainActivity.scrollView.scrollTo(0, MainActivity.scrollTarget);
			
			if(MainActivity.instance.getIntent().getAction() == "WIDGET_OPEN" && !activity.widgetOpened)
			{
				MainActivity.scrollView.scrollTo(0, activity.widgetOffset);
			}
			else
			{
				MainActivity.scrollView.scrollTo(0, MainActivity.scrollTarget);
			}
			
			// The view stays disabled between the jump and the finishing run, which enables it
			// again.
			MainActivity.scrollView.setEnabled(false);
			scrolled = true;
			
			MainActivity.scrollView.postDelayed(this, 33);
		}
		
	}
}
