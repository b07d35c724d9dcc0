/*
 * Sends Back from the editor field to closeEditor, reached through owner.owner.owner, with the two
 * day-view columns this listener was built with.
 */
package calvano.calendar;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Back in the editor's text field returns to the day view. Other keys return false so the field
 * still gets them.
 */
class ScheduleBackKeyListener implements View.OnKeyListener
{
	private final Context context;
	private final LinearLayout leftLayout;
	private final LinearLayout rightLayout;
	
	final ShowEditorRunnable owner;
	
	ScheduleBackKeyListener(final ShowEditorRunnable owner, Context context, LinearLayout leftLayout, LinearLayout rightLayout)
	{
		
		this.owner = owner;
		
		this.context = context;
		
		this.leftLayout = leftLayout;
		
		this.rightLayout = rightLayout;
	}
	
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event)
	{
  					
		boolean handled = false;
				
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			
			// Only the key code is tested, so both the down and the up of one press reach
			// closeEditor.
			owner.owner.owner.closeEditor(context, leftLayout, rightLayout);
		    handled = true;
		}
			
		return handled;
	}
	


}
