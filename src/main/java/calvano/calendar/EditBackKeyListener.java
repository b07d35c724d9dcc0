/*
 * On Back, redraws the event list into container through showEventList and, while owner.isEditing,
 * puts owner.inputRow back at its top.
 */
package calvano.calendar;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

class EditBackKeyListener implements View.OnKeyListener {
  // An OnKeyListener for handling the Back button

  private final Context context;
  private final LinearLayout container;

  final EventEditorView owner;

  EditBackKeyListener(EventEditorView viewObject, Context newContext, LinearLayout newContainer) {

    this.owner = viewObject;
    this.context = newContext;
    this.container = newContainer;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    boolean result = false;
    // Only the key code is checked, so the list is rebuilt on both key-down and key-up of one Back
    // press.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

      owner.showEventList(context, container);
      if (owner.isEditing) {
        // Index 0 puts the input row ahead of whatever children showEventList left in container.
        container.addView(owner.inputRow, 0);
      }

      // Consuming Back keeps it from reaching the activity.
      result = true;
    }
    return result;
  }
}
