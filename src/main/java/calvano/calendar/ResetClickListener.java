/*
 * Opens a new event editor for the given day button when it is clicked. It first closes settings
 * and clears the lock if interaction is locked. It then builds a new TimeInputPanel, button
 * container and header bar on the owner, fills the header with the input row and the container
 * with the day layout for store, and hands off to owner.startEdit with both side layouts.
 */
package calvano.calendar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

class ResetClickListener implements View.OnClickListener
{
	private final Context context;
	private final DayButton store;
	private final LinearLayout leftLayout;
	private final LinearLayout rightLayout;
	
	final DayScheduleView owner;
	
	ResetClickListener(final DayScheduleView owner, Context context, DayButton store, LinearLayout leftLayout, LinearLayout rightLayout)
	{
		
		this.owner = owner;
		
		this.context = context;
		
		this.store = store;
		
		this.leftLayout = leftLayout;
		
		this.rightLayout = rightLayout;
	}
	
	@Override
	public void onClick(View v)
	{
		
		// Open settings are closed and unlocked before the editor is built.
		if(MainActivity.interactionLocked)
		{
			MainActivity.closeSettings();
			MainActivity.interactionLocked = false;
		}
		
    	// New views are made on every click instead of reusing the owner's previous ones.
    	owner.timePanel = new TimeInputPanel(context);
    	owner.buttonContainer = new LinearLayout(context);
    	owner.buttonContainer.setOrientation(LinearLayout.VERTICAL);
    	owner.headerBar = new LinearLayout(context);
    	owner.headerBar.setOrientation(LinearLayout.VERTICAL);
		
		owner.buttonContainer.removeAllViews();
		
		owner.timePanel.buildInputRow(context, owner.headerBar, store, null);
		owner.timePanel.buildDayLayout(context, owner.buttonContainer, store, -1, 0);
		
		// Both views are already filled when startEdit is called.
		owner.startEdit(store, leftLayout, rightLayout, context);
		
	}
	
	
	
}
