package calvano.calendar;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard when a field loses focus. It always uses the window token of
 * owner.inputField, the most recently built input field.
 */
class KeyboardHideListener implements View.OnFocusChangeListener {
    final EventEditorView owner;
    private final Context context;

    KeyboardHideListener(EventEditorView owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(owner.inputField.getWindowToken(), 0);
        }
    }
}
