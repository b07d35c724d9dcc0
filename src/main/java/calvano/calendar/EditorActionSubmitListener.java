/*
 * Reacts to the editor's keyboard action. It saves the edit through owner.updateEvent, rebuilds
 * the event list in the container, puts the input row back while editing, and hides the soft
 * keyboard.
 */
package calvano.calendar;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

class EditorActionSubmitListener implements TextView.OnEditorActionListener {
  // Submits the edited text on the keyboard's search or done action, or on Enter

  private final Context context;
  private final LinearLayout container;

  final EventEditorView owner;

  EditorActionSubmitListener(EventEditorView viewObject, Context newContext, LinearLayout newContainer) {

    this.owner = viewObject;
    this.context = newContext;
    this.container = newContainer;
  }

  @Override
  public boolean onEditorAction(TextView view, int action, KeyEvent keyEvent) {
    if ((action == EditorInfo.IME_ACTION_DONE)
        || (action == EditorInfo.IME_ACTION_SEARCH)
        || (keyEvent.getAction() == android.view.KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == android.view.KeyEvent.KEYCODE_ENTER)) {

      // It passes the title and subtext that SwipeTouchListener stored on owner when the row was
      // opened for editing, along with the field's current text.
      owner.updateEvent(owner.currentText, owner.pendingText, owner.editField.getText().toString());
      owner.showEventList(this.context, this.container);

      // The input row is added at index 0 after the list is rebuilt so that it stays first.
      // SwipeTouchListener relies on this when it shifts row indexes by one while editing.
      if (owner.isEditing) {
        this.container.addView(owner.inputRow, 0);
      }

      InputMethodManager imm =
          (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(owner.inputField.getWindowToken(), 0);

      // Returning true consumes the action, so the default editor handling does not run; other
      // actions return false and fall through to it.
      return true;
    }
    return false;
  }
}
