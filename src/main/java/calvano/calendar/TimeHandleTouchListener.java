/*
 * Lets the user drag the time handle along the scale by touching the handle holder. A down event
 * hides the keyboard, records the start point and claims the gesture. Move and up events turn the
 * touch x into a time in half-hour steps, move the handle by its left margin, and refresh the
 * panel's time label.
 */
package calvano.calendar;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

class TimeHandleTouchListener implements View.OnTouchListener {
    final TimeInputPanel panel;
    TimeHandleTouchListener(TimeInputPanel timeInputPanel, Context context) {
		panel=timeInputPanel;
		this.context=context;
	}

	private final Context context;

	@Override
    public boolean onTouch(View v, MotionEvent event) {
	// Fresh params on every event, so a margin from an earlier drag does not carry over; the down
	// case leaves them unused.
	panel.handleParams=new RelativeLayout.LayoutParams((int)(TimeInputPanel.screenWidth*0.10), (int)(TimeInputPanel.screenWidth*0.15));
    
	switch(event.getAction()){
	case MotionEvent.ACTION_DOWN:
		InputMethodManager imm=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(panel.scheduleInput.getWindowToken(), 0);
		// Stops ancestors from intercepting the rest of this gesture so the following moves reach
		// this listener.
		panel.handleHolder.requestDisallowInterceptTouchEvent(true);
		panel.touchStartX=event.getX();
		panel.touchStartY=event.getY();
		panel.handleDragging=true;
		panel.touchActive=true;
		return true;
	case MotionEvent.ACTION_UP:
		panel.touchActive=false;
		// falls through: the release position also moves the handle
	case MotionEvent.ACTION_MOVE:
		// Only x values that keep the handle within the screen are applied; other moves are still
		// consumed but change nothing.
		if (event.getX()+panel.timeHandle.getWidth()/2< TimeInputPanel.screenWidth && event.getX()+panel.timeHandle.getWidth()/2> panel.timeHandle.getWidth()){
			// On a 1080-pixel screen the offset is 54 and pixelsPerSlot is 20, so x=654 gives
			// (654-54)/20=30 slots, which is 900 minutes; updateTimeLabel clamps results at or
			// past 1440.
			panel.alarmTime=(( (int)((event.getX()-TimeInputPanel.screenWidth*0.05)/panel.pixelsPerSlot)))*30;

			Log.i("Gedit", "currenttime: "+panel.alarmTime);
			panel.handleHolder.removeAllViews();
			panel.handleParams.setMargins(( (int)event.getX())-panel.timeHandle.getWidth()/2, 0, 0, 0);
			panel.handleHolder.addView(panel.timeHandle, panel.handleParams);
			panel.updateTimeLabel();
		}
		return true;
	case MotionEvent.ACTION_CANCEL:
		panel.touchActive=false;
	}
	// Cancel and any other action are not consumed.
	return false;
}
}
