package calvano.calendar;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

class BackKeyListener implements View.OnKeyListener {
    final EventEditorView owner;
    private final Context context;
    private final LinearLayout container;

    BackKeyListener(EventEditorView owner, Context context, LinearLayout container) {
        this.owner = owner;
        this.context = context;
        this.container = container;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The list rebuild clears the container, so the input row has to be added after it or
            // it would be removed.
            owner.showEventList(context, container);
            owner.showInputRow(context, container, 0);
            handled = true;
        }
        return handled;
    }
}
