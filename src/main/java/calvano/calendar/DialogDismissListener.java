/*
 * Closes the editor view's help dialog when its button is clicked, reaching the view through the
 * EditorActionListener that created this listener.
 */
package calvano.calendar;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final EditorActionListener owner;

    DialogDismissListener(EditorActionListener owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.owner.helpDialog.dismiss();
    }
}
