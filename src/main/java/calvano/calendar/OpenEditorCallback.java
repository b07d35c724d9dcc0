/*
 * Carries the day button and both side layouts from the editor-opening animation to a
 * ShowEditorRunnable. When the animation ends, it posts that runnable on the root frame, so the
 * editor is built after the animation has finished.
 */
package calvano.calendar;

import android.content.Context;
import android.widget.LinearLayout;

class OpenEditorCallback implements AnimationListener
{
	final DayScheduleView owner;
	private final Context context;
	private final DayButton store;
	private final LinearLayout leftLayout;
	private final LinearLayout rightLayout;
	
	OpenEditorCallback(final DayScheduleView owner, Context context, DayButton store, LinearLayout leftLayout, LinearLayout rightLayout)
	{
		this.owner = owner;
		this.context = context;
		this.store = store;
		this.leftLayout = leftLayout;
		this.rightLayout = rightLayout;
	}

	@Override
	public void onAnimationEnd()
	{
		MainActivity.rootFrame.post(new ShowEditorRunnable(this, context, store, leftLayout, rightLayout));
	}

	@Override
	public void onAnimationStart() {
		
	}
}
