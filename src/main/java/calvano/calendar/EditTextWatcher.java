/*
 * Keeps a TimeInputPanel in step with its schedule box as the user types: it updates the
 * characters-left counter, copies the text into scheduleText and grows the box's line count with
 * the text's drawn width.
 */
package calvano.calendar;

import android.text.Editable;
import android.text.TextWatcher;

class EditTextWatcher implements TextWatcher {

    final TimeInputPanel panel;

    EditTextWatcher(TimeInputPanel timeInputPanel) {
        this.panel = timeInputPanel;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.panel.charsLeft = this.panel.maxLength - s.length();
        this.panel.counterText.setText(String.valueOf(this.panel.charsLeft));
        this.panel.scheduleText = this.panel.scheduleInput.getText().toString();
        // One line for every 60% of the screen width taken up by the text
        this.panel.scheduleInput.setLines(((int) (this.panel.measurePaint.measureText(this.panel.scheduleInput.getText().toString()) / (((double) TimeInputPanel.screenWidth) * 0.6d))) + 1);
    }
}
