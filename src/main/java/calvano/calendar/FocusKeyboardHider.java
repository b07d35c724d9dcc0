/*
 * Hides the soft keyboard when the panel's schedule input loses focus, and does nothing when focus
 * is gained; buildInputRow attaches it to that same input, whose window token it uses.
 */
package calvano.calendar;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class FocusKeyboardHider implements View.OnFocusChangeListener {
     final TimeInputPanel panel;
    FocusKeyboardHider(TimeInputPanel timeInputPanel, Context context) {
		panel=timeInputPanel;
		this.context=context;
	}

	private final Context context;

	@Override
    public void onFocusChange(View v, boolean hasFocus) {
	if (!hasFocus){
		InputMethodManager imm=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(panel.scheduleInput.getWindowToken(), 0);
	}
}
}
