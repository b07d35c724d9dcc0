/*
 * Swaps the month grid for the event editor once the opening animation has ended. It clears the
 * old editor views, adds the owner's header bar and button container to monthsLayout, focuses the
 * note input, opens the soft keyboard and attaches a back-key listener. It then records store as
 * the current day and sets exiting, which CloseRunnable later clears.
 */
package calvano.calendar;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

class ShowEditorRunnable implements Runnable
{
	final OpenEditorCallback owner;
	private final Context context;
	private final DayButton store;
	private final LinearLayout leftLayout;
	private final LinearLayout rightLayout;

	ShowEditorRunnable(OpenEditorCallback owner, Context context,
			DayButton store, LinearLayout leftLayout,
			LinearLayout rightLayout)
	{
		this.owner = owner;
		this.context = context;
		this.store = store;
		this.leftLayout = leftLayout;
		this.rightLayout = rightLayout;
	}

	@Override
	public void run()
	{
		owner.owner.scrollToToday();
		
		owner.owner.helpPending = false;
		
		MainActivity.exitConfirmed = false;
		
		// The edit container and edit row hold views only while an existing event is being edited,
		// so they are emptied only then.
		if(owner.owner.isEditing)
		{
			owner.owner.editContainer.removeAllViews();
			owner.owner.editRow.removeAllViews();
		}
		
		owner.owner.editorLayout.removeAllViews();
		
		// Emptying monthsLayout removes the month views, so the two editor views take their place.
		MainActivity.monthsLayout.removeAllViews();
		// The header is a thirteenth of the screen height, and the body is the screen height minus
		// two such heights. For a height of 1300, the header is 100 and the body 1100, and each
		// division truncates separately.
		FrameLayout.LayoutParams lpButtonLayout = new FrameLayout.LayoutParams(
				(int) (owner.owner.screenWidth),
				(int) ((owner.owner.screenHeight / 13)));
		FrameLayout.LayoutParams lpScrollLayout = new FrameLayout.LayoutParams(
				(int) (owner.owner.screenWidth),
				(int) (owner.owner.screenHeight)
				- (int) (owner.owner.screenHeight / 13) - (int) (owner.owner.screenHeight / 13)
				);
		MainActivity.monthsLayout.addView(owner.owner.headerBar,lpButtonLayout);
		MainActivity.monthsLayout.addView(owner.owner.buttonContainer, lpScrollLayout);
		
		// The input gets focus before showSoftInput, which opens the keyboard for that view.
		owner.owner.timePanel.scheduleInput.requestFocus();
		
		InputMethodManager imgr = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imgr.showSoftInput(owner.owner.timePanel.scheduleInput, 0);
		
		// The listener keeps this runnable, the context and both side layouts, so the back key can
		// act on the editor.
		owner.owner.timePanel.scheduleInput.setOnKeyListener(new ScheduleBackKeyListener(this, context, leftLayout, rightLayout));
		MainActivity.dayPanel.fixedHeight = false;
		
		
		owner.owner.currentDay = store;
		MainActivity.exiting = true;
	}
}
