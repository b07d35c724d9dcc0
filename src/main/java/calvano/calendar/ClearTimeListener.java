/*
 * Click handler for the time-delete button that resets the panel's time and alarm state. It hides
 * the soft keyboard, marks the time as unset, clears the alarm selection and its four button
 * images, hides the alarm row, and puts the drag handle back in the centre of its holder under a
 * placeholder label.
 */
package calvano.calendar;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

class ClearTimeListener implements View.OnClickListener {
    final TimeInputPanel panel;
    ClearTimeListener(TimeInputPanel timeInputPanel, Context context) {
		panel=timeInputPanel;
		this.context=context;
	}

	private final Context context;

	@Override
    public void onClick(View v) {
	InputMethodManager imm=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
	imm.hideSoftInputFromWindow(panel.scheduleInput.getWindowToken(), 0);
	// -1 marks no chosen time; while it holds, TimeInputPanel.onClick ignores taps on the alarm
	// buttons.
	panel.alarmTime=-1;
	panel.alarmMinutes=0;
	panel.alarmRow.setVisibility(View.GONE);
	TimeInputPanel.alarmRowShown=false;
	panel.setTimeRow.setBackgroundResource(R.drawable.btn_set_alarm);
	
	panel.alarm10Button.setBackgroundResource(R.drawable.input_alarm_10_off);
	panel.alarm30Button.setBackgroundResource(R.drawable.input_alarm_30_off);
	panel.alarm60Button.setBackgroundResource(R.drawable.input_alarm_60_off);
	panel.alarm120Button.setBackgroundResource(R.drawable.input_alarm_120_off);
	panel.alarm10Selected=false;
	panel.alarm30Selected=false;
	panel.alarm60Selected=false;
	panel.alarm120Selected=false;
	
	// The handle is detached and re-added with fresh centred params, because the drag listener
	// places it by a left margin that would otherwise remain.
	panel.handleHolder.removeAllViews();
	panel.handleParams=new RelativeLayout.LayoutParams((int)(TimeInputPanel.screenWidth*0.10), (int)(TimeInputPanel.screenWidth*0.15));
	panel.handleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	panel.handleHolder.addView(panel.timeHandle, panel.handleParams);
	panel.timeText.setText("- - : - -");
}
}
