/*
 * Drives swipe gestures on one day row by rebuilding the row on every touch event into two layers:
 * a background RelativeLayout whose drawable shows the pending action and whose width follows the
 * finger, and owner.editContainer, which holds the row's cell from owner.cellLayouts. ACTION_DOWN
 * picks the mode from where the touch starts and sets flags on the shared owner. ACTION_MOVE
 * redraws the background for the current x. ACTION_UP acts on the release x: it deletes the note,
 * toggles it done, or opens the editor through owner.startEdit, and otherwise calls
 * owner.buildDayRows to restore the list. All listeners of one owner share isAnimating, so no row
 * can start a swipe while another is open.
 */
package calvano.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Touch handler for the day row at index position. A touch that starts left of quarterWidth drives
 * the done/delete swipe (isDragging false). One that starts right of widthEightyPercent drives the
 * edit swipe (isDragging true). A touch that starts in between is never handled and returns false.
 */
class DaySwipeTouchListener implements View.OnTouchListener
{
	/**
	 * Creates the buttons, layouts and editor panel, and is passed on to buildDayRows,
	 * refreshWidget and startEdit.
	 */
	private final Context context;
	/**
	 * Fixed at construction; it indexes the owner's parallel arrays (cellLayouts, titles,
	 * dateStrings, colorCodes, titleViews, startTimes, alarmMinutes) and leftLayout's children.
	 */
	private final int position;
	/**
	 * Column whose child at position is removed before the rebuilds on delete, edit and cancel.
	 */
	private final LinearLayout leftLayout;
	/**
	 * Note store used to look up, mark and delete the row's note by its title and date string.
	 */
	private final DayButton store;
	/**
	 * Only passed through to buildDayRows and startEdit.
	 */
	private final LinearLayout rightLayout;

	/**
	 * Holds the state shared by every row's listener: the touch start, the mode flags and the edit
	 * fields written on release.
	 */
	final DayScheduleView owner;
	
	/**
	 * Only stores references; nothing is built until the first touch.
	 */
	DaySwipeTouchListener(final DayScheduleView owner, Context context, int position, LinearLayout leftLayout, DayButton store, LinearLayout rightLayout)
	{
		this.owner = owner;
		
		this.context = context;

		this.position = position;
		
		this.leftLayout = leftLayout;
		
		this.store = store;
		
		this.rightLayout = rightLayout;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) 
    {
		
		// The buttons and buttonLayout are made fresh for every event, so a layout shown on an
		// earlier move is never reused.
		Button deleteButton = new Button(context);
    	Button doneButton = new Button(context);
    	Button editButton = new Button(context);
    	
    	// Each event makes all three buttons, but at most one is ever added to buttonLayout, and
    	// only during a move.
    	deleteButton.setBackgroundResource(R.drawable.btn_delete_icon);
    	doneButton.setBackgroundResource(R.drawable.btn_done_icon);
    	editButton.setBackgroundResource(R.drawable.btn_edit);
    	
    	// Background layer; its drawable shows which action a release would take.
    	RelativeLayout buttonLayout = new RelativeLayout(context);
    	
    	
    	// Both layers take the cell's current height, so the row keeps its size while it is
    	// rebuilt.
    	int constHeight = owner.cellLayouts[position].getHeight();
    	
    	// The background is as wide as the finger's x. A touch at x = 200 shows 200 px of it,
    	// while the cell layer stays full screen width.
    	FrameLayout.LayoutParams lpReveal = new FrameLayout.LayoutParams((int) event.getX(), constHeight);
    	// The cell layer is always screenWidth wide, whatever the finger's position.
    	FrameLayout.LayoutParams lpKeepSize = new FrameLayout.LayoutParams((int) owner.screenWidth, constHeight);
    	// The icon is a square 0.4 of a thirteenth of the screen height. A 1300 px screen gives a
    	// 40 px button.
    	RelativeLayout.LayoutParams leftButtonParams = new RelativeLayout.LayoutParams(
        		(int) ((owner.screenHeight / 13 * 0.4)), (int) ((owner.screenHeight / 13 * 0.4)));
    	// The icon is centred vertically and set 20 px in from the background's left edge.
    	leftButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
    	leftButtonParams.setMargins(20, 0, 0, 0);
    	// Stays false for any event that no branch handles; a false return lets the view's own
    	// onTouchEvent see the event.
    	boolean handled = false;
    	
            
        // Actions other than these four leave the row unchanged and return false.
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
        {
        	
        	// A new down is ignored while a swipe is still open. Otherwise the parent is told not
        	// to intercept, so the horizontal drag stays with this row.
        	if(owner.isAnimating)
        		break;
        	
        	((ViewGroup)view).requestDisallowInterceptTouchEvent(true);
        	
        	// MOVE and UP test touchStartX against the same bounds again, so the mode chosen here
        	// holds for the whole gesture.
        	owner.touchStartX = event.getX();
        	owner.touchStartY = event.getY();
        	
        	if(owner.touchStartX < owner.quarterWidth)
        	{
        		
        		
    			//reveal swipe buttons
    			((ViewGroup)view).removeAllViews();
    			// Both containers are emptied before re-adding, because addView fails for a child
    			// that still has a parent.
    			owner.editContainer.removeAllViews();
    			
    			// The first frame shows the cancel drawable with no icon, because the finger has
    			// not moved yet.
    			buttonLayout.setBackgroundResource(R.drawable.btn_cancel);
    			owner.editContainer.addView(owner.cellLayouts[position]);
        		((ViewGroup)view).addView(buttonLayout, 0, lpReveal);
    			((ViewGroup)view).addView(owner.editContainer, 1, lpKeepSize);
    			
    			// isDragging picks the mode that ACTION_MOVE and ACTION_UP follow. blocked
    			// stays set until ACTION_UP or ACTION_CANCEL.
    			owner.isAnimating = true;
    			owner.isDragging = false;
    			handled = true;
    			owner.blocked = true;
        	}
        	else if(owner.touchStartX > owner.widthEightyPercent)
        	{
        		
        		//reveal swipe buttons
    			((ViewGroup)view).removeAllViews();
    			owner.editContainer.removeAllViews();
    			
    			// Here the cell layer goes underneath (index 0) and the button layer on top (index
    			// 1), the reverse of the left swipe.
    			buttonLayout.setBackgroundResource(R.drawable.btn_edit_cancel);
    			owner.editContainer.addView(owner.cellLayouts[position]);
    			// Both layers are moved left by the distance from the touch to the right edge.
    			// With screenWidth 1080 and x = 900, both sit at -180 and the background is 180 px
    			// wide.
    			owner.editContainer.setX(-(int)(owner.screenWidth - event.getX()));
    			buttonLayout.setX(-(int)(owner.screenWidth - event.getX()));
    			FrameLayout.LayoutParams lpKeepSize2 = new FrameLayout.LayoutParams((int) owner.screenWidth, constHeight);
    			FrameLayout.LayoutParams lpReveal2 = new FrameLayout.LayoutParams((int) (owner.screenWidth - event.getX()), constHeight);
    			((ViewGroup)view).addView(owner.editContainer, 0, lpKeepSize2);
    			((ViewGroup)view).addView(buttonLayout, 1, lpReveal2);
    			
    			owner.isAnimating = true;
    			owner.isDragging = true;
    			handled = true;
    			owner.blocked = true;
        	}
        	break;
        }
        case MotionEvent.ACTION_MOVE:
        	   
            // normally, onDown will have been called
        	if(!owner.isDragging)
        	{
        		// These thresholds match the ones in ACTION_UP, so the drawable shown while
        		// dragging matches what release will do. Past halfWidth means delete, past
        		// widthThirtyPercent means done, anything else means cancel.
        		if(owner.touchStartX < owner.quarterWidth)
            	{
            		
        			if(event.getX() > owner.halfWidth)
        			{
        				
        				//delete swipe
        				((ViewGroup)view).removeAllViews();
        				owner.editContainer.removeAllViews();
        				
        				buttonLayout.setBackgroundResource(R.drawable.btn_delete);
        				// buttonLayout is new for this event, so the icon is its only child and
        				// icons never pile up from one move to the next.
        				buttonLayout.addView(deleteButton, leftButtonParams);
        				owner.editContainer.addView(owner.cellLayouts[position]);
        				((ViewGroup)view).addView(buttonLayout, 0, lpReveal);
        				((ViewGroup)view).addView(owner.editContainer, 1, lpKeepSize);
        			}
        			else if(event.getX() > owner.widthThirtyPercent) 
                	{
        				
        				//done swipe
                		((ViewGroup)view).removeAllViews();
        				owner.editContainer.removeAllViews();
        			
        				buttonLayout.setBackgroundResource(R.drawable.btn_done);
        				buttonLayout.addView(doneButton, leftButtonParams);
        				owner.editContainer.addView(owner.cellLayouts[position]);
        				((ViewGroup)view).addView(buttonLayout, 0, lpReveal);
        				((ViewGroup)view).addView(owner.editContainer, 1, lpKeepSize);
                	}
        			else
        			{
        				
        				//cancel swipe
        				((ViewGroup)view).removeAllViews();
        				owner.editContainer.removeAllViews();
        				buttonLayout.setBackgroundResource(R.drawable.btn_cancel);
        				owner.editContainer.addView(owner.cellLayouts[position]);
        				((ViewGroup)view).addView(buttonLayout, 0, lpReveal);
        				((ViewGroup)view).addView(owner.editContainer, 1, lpKeepSize);
        			}
        			// Set for every left-mode move, including the cancel band.
        			handled = true;
            	}
        		
        	}
        	else
        	{
        		if(owner.touchStartX > owner.widthEightyPercent)
            	{
            		
        			// Left of widthSeventyPercent shows edit, the same threshold ACTION_UP applies
        			// on release.
        			if(event.getX() < owner.widthSeventyPercent)
        			{
        				
        				//edit swipe
        				((ViewGroup)view).removeAllViews();
        				owner.editContainer.removeAllViews();
        			
        				// Same size as the left icon, but aligned to the background's right edge
        				// with a 20 px right margin.
        				RelativeLayout.LayoutParams rightButtonParams = new RelativeLayout.LayoutParams(
        						(int) ((owner.screenHeight / 13 * 0.4)), (int) ((owner.screenHeight / 13 * 0.4)));
        				rightButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        				rightButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        				rightButtonParams.setMargins(0, 0, 20, 0);
        				buttonLayout.setBackgroundResource(R.drawable.btn_important);
        				buttonLayout.addView(editButton, rightButtonParams);
        				owner.editContainer.addView(owner.cellLayouts[position]);
        				// Both layers are offset again on every move, so they follow the finger
        				// just as on ACTION_DOWN.
        				owner.editContainer.setX(-(int)(owner.screenWidth - event.getX()));
        				buttonLayout.setX(-(int)(owner.screenWidth - event.getX()));
        				FrameLayout.LayoutParams lpReveal2 = new FrameLayout.LayoutParams((int) (owner.screenWidth - event.getX()), constHeight);
        				FrameLayout.LayoutParams lpKeepSize2 = new FrameLayout.LayoutParams((int) owner.screenWidth, constHeight);
        				((ViewGroup)view).addView(owner.editContainer, 0, lpKeepSize2);
        				((ViewGroup)view).addView(buttonLayout, 1, lpReveal2);
        			}
        			else
        			{
        				
        				//cancel swipe
                		((ViewGroup)view).removeAllViews();
        				owner.editContainer.removeAllViews();
        			
        				buttonLayout.setBackgroundResource(R.drawable.btn_edit_cancel);
        				owner.editContainer.addView(owner.cellLayouts[position]);
        				owner.editContainer.setX(-(int)(owner.screenWidth - event.getX()));
        				buttonLayout.setX(-(int)(owner.screenWidth - event.getX()));
        				FrameLayout.LayoutParams lpKeepSize2 = new FrameLayout.LayoutParams((int) owner.screenWidth, constHeight);
        				FrameLayout.LayoutParams lpReveal2 = new FrameLayout.LayoutParams((int) (owner.screenWidth - event.getX()), constHeight);
        				((ViewGroup)view).addView(owner.editContainer, 0, lpKeepSize2);
        				((ViewGroup)view).addView(buttonLayout, 1, lpReveal2);
        			}
        			handled = true;
            	}
        	}
        	break;
        	
        case MotionEvent.ACTION_UP:
        	
        	// The flags are cleared first, so the touch is released even when no branch below
        	// matches.
        	owner.blocked = false;
        	
        	owner.isAnimating = false;
        	
        	// touchDelta holds the release position here, not where the touch began.
        	owner.touchDelta = event.getX();
        	
        	// isDragging is not reset on release; only a down in one of the two zones sets it
        	// again.
        	if(!owner.isDragging)
        	{
        		if(owner.touchStartX < owner.quarterWidth)
            	{
            		
        			//horizontal swipe action
        			
        			if (owner.touchDelta > owner.halfWidth)
                    {
        				
            			// The row view is dropped and later rebuilt by buildDayRows.
            			leftLayout.removeViewAt(position);
            			// An id of -1 or lower means no stored note, and deleteEvent runs only for
            			// a found id.
            			int id = store.findNote(owner.titles[position], owner.dateStrings[position]);
            			if(id > -1)
            			{
            				// The row's colour code is passed along with the id.
            				owner.deleteEvent(id, owner.colorCodes[position]);
            			}
            			
            			EventDatabase eventDb = EventDatabase.getInstance();
            			// A non-null getRecursive result reloads all events. Otherwise
            			// store.deleteNote is called and the extra data for the id is removed.
            			if(eventDb.getRecursive(id) != null)
            			{
            				MainActivity.loadEvents();
            				Log.i("extraData", "reccursive");
            			}
            			else
            			{
            				store.deleteNote(owner.titles[position], owner.dateStrings[position]);
            				eventDb.deleteExtra(id);
            				Log.i("extraData", "not reccursive");
            			}
            			
            			handled = true;
            			// After the store changes, the widget is refreshed and the rows are
            			// rebuilt so that the list shows the new state; the done branch below does
            			// the same.
            			owner.refreshWidget(context);
            			owner.buildDayRows(context, leftLayout, rightLayout, store);
                    }
            		else if(owner.touchDelta > owner.widthThirtyPercent) 
                    {
            			
                		// A white title marks the event done with flag 1 and a "done" extra. Any
                		// other colour sets flag 0 and removes the extras.
                		if(owner.titleViews[position].getCurrentTextColor() == Color.WHITE)
	            		{
		            		
		            		store.setNoteDone(owner.titles[position], owner.dateStrings[position], 1);
		        			// The id is looked up after setNoteDone, with the same title and date,
		        			// and only a found id gets the extra.
		        			int id = store.findNote(owner.titles[position], owner.dateStrings[position]);
		        			if(id > -1)
		        			{
		        				EventDatabase.getInstance().insertExtra(id, "done", "1");
		        			}
	            		}
	            		else
	            		{
	            			
	            			//toggle not done
	            			
	            			store.setNoteDone(owner.titles[position], owner.dateStrings[position], 0);
	            			int id = store.findNote(owner.titles[position], owner.dateStrings[position]);
	            			if(id > -1)
	            			{
	            				EventDatabase.getInstance().deleteExtra(id);
	            			}
	            			
	            		}
                    	
            			handled = true;
            			
            			owner.refreshWidget(context);
            			owner.buildDayRows(context, leftLayout, rightLayout, store);
                	}
                	else
                	{
                		// A release inside the cancel band only rebuilds the rows, which closes
                		// the revealed background.
                		owner.buildDayRows(context, leftLayout, rightLayout, store);
                	}
            	}
        	}
        	else
        	{
        		//swipe edit mode

        		if(owner.touchStartX > owner.widthEightyPercent)
            	{
        			// The row view is removed on both edit outcomes; either startEdit or
        			// buildDayRows follows.
        			leftLayout.removeViewAt(position);
            		
        			// The release x decides here, not the start x: if widthSeventyPercent were
        			// 756, a release at 600 would open the editor and one at 800 would cancel.
        			if(owner.touchDelta < owner.widthSeventyPercent)
        			{

        				// The edit state is written to the owner before the panel is built and
        				// startEdit runs: the row index, the release x as editOffset, the date
        				// string as lastQuery and the row height as editHeight.
        				owner.isEditing = true;
        				owner.editPosition = position;
        				owner.editOffset = event.getX();
        				owner.lastQuery = owner.dateStrings[position];
        				owner.editHeight = constHeight;
        				
        				// Every edit gets a new panel and two vertical containers; buildInputRow
        				// fills headerBar with the row's title, and buildDayLayout fills
        				// buttonContainer from its start time and alarm minutes.
        				owner.timePanel = new TimeInputPanel(context);
	        			owner.buttonContainer = new LinearLayout(context);
	        			owner.buttonContainer.setOrientation(LinearLayout.VERTICAL);
	        			owner.headerBar = new LinearLayout(context);
	        			owner.headerBar.setOrientation(LinearLayout.VERTICAL);
	    		
	        			
	        			owner.buttonContainer.removeAllViews();
	        			
	        			// These static flags are only turned on here and are reset to false by
	        			// CloseRunnable.
	        			if(owner.startTimes[position] > 0)
	        			{
	        				TimeInputPanel.alarmEnabled = true;
	        			}
	        			if(owner.alarmMinutes[position] > 0)
	        			{
	        				TimeInputPanel.alarmRowShown = true;
	        			}
	        			
	    				owner.timePanel.buildInputRow(context, owner.headerBar, store, owner.titles[position]);
				        owner.timePanel.buildDayLayout(context, owner.buttonContainer, store, owner.startTimes[position], owner.alarmMinutes[position]);

        				// editEventId carries the note id into SaveEventClickListener, which passes it
        				// to updateEvent and then sets it back to 0.
        				owner.editEventId = store.findNote(owner.titles[position], owner.dateStrings[position]);
        				// startEdit runs last, after all of the owner's edit fields and panels are
        				// set.
        				owner.startEdit(store, rightLayout, leftLayout, context);
        				
        				handled = true;
        			}
        			else
        			{
        				
        				// The row was removed above, so this rebuild puts it back unchanged.
        				owner.buildDayRows(context, leftLayout, rightLayout, store);
        			}
        			
            	}
        	}
        	
        	break;
        	
        // The parent took the gesture, so the flags are cleared and the row rebuilt without an
        // open swipe.
        case MotionEvent.ACTION_CANCEL:
        	
        	owner.blocked = false;
        	
        	owner.isAnimating = false;
        	// Runs whatever mode or zone the touch had, so even a cancelled touch that began in
        	// the middle rebuilds the rows.
        	leftLayout.removeViewAt(position);
        	owner.buildDayRows(context, leftLayout, rightLayout, store);
        	
        	break;
        }

        // For ACTION_DOWN this is true only when the touch starts in one of the two zones.
        return handled;
    }
}
