package calvano.calendar;

import android.content.Context;
import android.view.KeyEvent;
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
        // Action ids 3 (search) and 6 (done) are checked first, so their event, which may be null,
        // is not read; otherwise an Enter key-down (66) counts.
        if (actionId == 3 || actionId == 6 || (event.getAction() == 0 && event.getKeyCode() == 66)) {
            this.panel.scheduleText = this.panel.scheduleInput.getText().toString();
            ((InputMethodManager) this.context.getSystemService("input_method")).hideSoftInputFromWindow(this.panel.scheduleInput.getWindowToken(), 0);
            this.panel.setTimeRow.setFocusable(true);
            return true;
        }
        return false;
    }
}
