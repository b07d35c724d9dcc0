/*
 * Updates the owner's character counter and the input field's line count on every text change.
 */
package calvano.calendar;

import android.text.Editable;
import android.text.TextWatcher;

class CounterTextWatcher implements TextWatcher {
    final EventEditorView owner;

    CounterTextWatcher(EventEditorView owner) {
        this.owner = owner;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        owner.charsLeft = owner.maxLength - text.length();
        owner.counterView.setText(Integer.toString(owner.charsLeft));
        float measWidth = owner.measurePaint.measureText(owner.inputField.getText().toString());
        // One line is added for each 60% of screen width the text spans, e.g. 1300 px of text on a
        // 1000 px screen gives 1300/600 = 2, plus 1 = 3 lines.
        owner.inputField.setLines((int) (measWidth / (EventEditorView.screenWidth * 0.6)) + 1);
    }
}
