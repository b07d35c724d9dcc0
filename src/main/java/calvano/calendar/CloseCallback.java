/*
 * When the animation ends, posts a CloseRunnable to the root frame, so the editor teardown runs as
 * a later message instead of inside the animation callback.
 */
package calvano.calendar;

import android.content.Context;

class CloseCallback implements AnimationListener
{
	private final Context context;
	final DayScheduleView owner;
	
	CloseCallback(DayScheduleView owner, Context context)
	{
		this.owner = owner;
		this.context = context;
	}
	
	
	@Override
	public void onAnimationEnd() 
	{
		MainActivity.rootFrame.post(new CloseRunnable(this, context));
	}

	@Override
	public void onAnimationStart() {
		
	}


}
