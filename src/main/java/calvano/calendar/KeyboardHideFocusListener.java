/*
 * Hides the soft keyboard as soon as focus is lost, using the window token of owner.editField
 * rather than the view passed in; gaining focus does nothing.
 */
package calvano.calendar;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class KeyboardHideFocusListener implements View.OnFocusChangeListener {
  // Hides the soft keyboard when focus is lost

  private final Context context;

  final EventEditorView owner;

  KeyboardHideFocusListener(EventEditorView viewObject, Context context) {

    this.owner = viewObject;
    this.context = context;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus == false) {
      InputMethodManager imm =
          (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(owner.editField.getWindowToken(), 0);
    }
  }
}
