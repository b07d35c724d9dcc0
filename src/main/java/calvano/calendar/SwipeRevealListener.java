/*
 * Fling callbacks for the set-time strip that reveal the time-entry UI in two stages, tracked by
 * the panel's static flags.
 */
package calvano.calendar;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class SwipeRevealListener extends GestureDetector.SimpleOnGestureListener {
    SwipeRevealListener(TimeInputPanel timeInputPanel) {
		panel=timeInputPanel;
	}
	final TimeInputPanel panel;
	/**
	 * Returning true here is what lets GestureDetector go on to report the fling.
	 */
	public boolean onDown(MotionEvent event) {
		Log.i("touch", "0.1:");
		return true;
	}
	public boolean onFling(MotionEvent event1, MotionEvent event2,
			float velocityX, float velocityY) {
		Log.i("touch", "1:");
		// A fling counts only when it ends more than 50 pixels below where it began and its
		// vertical speed exceeds 100.
		if (event2.getY()-event1.getY()>50 && Math.abs(velocityY)>100){
			Log.i("touch", "2:");
			// The first qualifying fling shows the time box, and the second also shows the alarm
			// row and removes the strip's image. Once both flags are true, and in the other flag
			// combinations, further flings change nothing.
			if (TimeInputPanel.alarmEnabled==false && TimeInputPanel.alarmRowShown==false){
				TimeInputPanel.alarmEnabled=true;
				Log.i("Gedit", "timeselectionon: "+TimeInputPanel.alarmEnabled);
				panel.timeBox.setVisibility(View.VISIBLE);
				panel.setTimeRow.setBackgroundResource(R.drawable.btn_set_alarm);
			}
			else if(TimeInputPanel.alarmEnabled==true && TimeInputPanel.alarmRowShown==false){
				TimeInputPanel.alarmEnabled=true;
				TimeInputPanel.alarmRowShown=true;
				panel.timeBox.setVisibility(View.VISIBLE);
				panel.alarmRow.setVisibility(View.VISIBLE);
				panel.setTimeRow.setBackgroundResource(0);
			}
		}
		return true;
	}
}
