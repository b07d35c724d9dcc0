/*
 * Keeps the editor's counter and field height in step with each change to the text, writing
 * charsLeft and the line count back through owner; only onTextChanged does any work.
 */
package calvano.calendar;

import android.text.Editable;
import android.text.TextWatcher;

class EditCounterTextWatcher implements TextWatcher {
  // Updates the remaining-character counter and grows
  // the edit field's line count with the length of its text

  final EventEditorView owner;

  EditCounterTextWatcher(EventEditorView viewObject) {
    this.owner = viewObject;
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // With maxLength 100 and 30 characters the counter shows 70; past maxLength it shows a
    // negative number.
    owner.charsLeft = owner.maxLength - s.length();

    owner.counterView.setText(String.valueOf(owner.charsLeft));

    // Measures the whole text of editField in pixels with measurePaint.
    float textLength = owner.measurePaint.measureText(owner.editField.getText().toString());

    // One extra line for each 60% of screen width the measured text fills: screenWidth 1000 and
    // text 1300 px give 1 + 2 = 3 lines.
    owner.editField.setLines(1 + (int) (textLength / (owner.screenWidth * 0.6)));
  }
}
