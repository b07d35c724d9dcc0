/*
 * Tears down the day editor after its close animation. It empties the editor layout, rebuilds the
 * months layout, returns the app to idle, clears the alarm and edit flags and the exiting flag,
 * then restores the saved scroll position.
 */
package calvano.calendar;

import android.content.Context;

class CloseRunnable implements Runnable
{
	private final Context context;
	final CloseCallback owner;
	
	CloseRunnable(CloseCallback owner, Context context)
	{
		this.owner = owner;
		this.context = context;
	}
	
	@Override
	public void run() 
	{
		owner.owner.editorLayout.removeAllViews();
		
		owner.owner.rebuildMonthsLayout(context);
		
		MainActivity.setState(MainActivity.STATE_IDLE);
		MainActivity.exiting = false;
		MainActivity.dayPanel.fixedHeight = false;
		
		TimeInputPanel.alarmEnabled = false;
		TimeInputPanel.alarmRowShown = false;
		owner.owner.isEditing = false;
		owner.owner.editPosition = 0;
		// The restore comes last, after the months layout has been rebuilt.
		owner.owner.restoreScroll();
	}
}
