/*
 * Handles editor actions on the schedule box. On search, done or Enter it saves the typed text
 * into the TimeInputPanel, hides the soft keyboard and makes the time-setting row focusable.
 */
package calvano.calendar;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class EditorActionHandler implements android.widget.TextView.OnEditorActionListener {

    final TimeInputPanel panel;
    private final Context context;

    EditorActionHandler(TimeInputPanel timeInputPanel, Context context) {
        this.panel = timeInputPanel;
        this.context = context;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Search and done are checked first, so their event, which may be null,
        // is not read; otherwise an Enter key-down counts.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // The text is saved before the keyboard is hidden, and hiding uses the schedule box's
            // own window token.
            this.panel.scheduleText = this.panel.scheduleInput.getText().toString();
            ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.panel.scheduleInput.getWindowToken(), 0);
            this.panel.setTimeRow.setFocusable(true);
            // Returning true consumes the action; false leaves it to the default editor handling.
            return true;
        }
        return false;
    }
}
