/*
 * Touch listener for the set-time strip that hides the soft keyboard, claims the gesture from
 * ancestors, and hands each event to the panel's gesture detector, which SwipeRevealListener
 * drives.
 */
package calvano.calendar;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

class PanelTouchListener implements View.OnTouchListener {
    final TimeInputPanel panel;
    PanelTouchListener(TimeInputPanel timeInputPanel, Context context) {
		panel=timeInputPanel;
		this.context=context;
	}

	private final Context context;

	@Override
    public boolean onTouch(View v, MotionEvent event) {
	InputMethodManager imm=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
	imm.hideSoftInputFromWindow(panel.scheduleInput.getWindowToken(), 0);
	((ViewGroup)v).requestDisallowInterceptTouchEvent(true);
	return panel.gestureDetector.onTouchEvent(event);
}
}
