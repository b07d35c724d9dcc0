package calvano.calendar;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final EventEditorView owner;
    private final Context context;
    private final LinearLayout container;

    EditorActionListener(EventEditorView owner, Context context, LinearLayout container) {
        this.owner = owner;
        this.context = context;
        this.container = container;
    }

    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        boolean handled = false;
        // The key event is only read when actionId is neither Search nor Done, since the || stops
        // at the first true test.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                (event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (owner.helpShown == 0) {

                owner.saveEvent();
                owner.isEditing = false;
                owner.showEventList(context, container);
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(owner.inputField.getWindowToken(), 0);

                // first entry: show the help overlay once
                final AlertDialog.Builder descriptionBuilder = new AlertDialog.Builder(context);
                descriptionBuilder.setCancelable(true);
                RelativeLayout descriptionView = new RelativeLayout(context);
                descriptionView.setBackgroundResource(R.drawable.description_todo_edit);
                Button gotIt = new Button(context);
                SpannableString str = new SpannableString("Got It");
                str.setSpan(new UnderlineSpan(), 0, str.length(), 0);
                gotIt.setText(str);
                gotIt.setTextColor(Color.WHITE);
                gotIt.setBackgroundColor(Color.rgb(196, 159, 62));
                // Bottom padding is 10% of the screen width, e.g. 108 px on a 1080 px wide screen.
                gotIt.setPadding(0, 0, 0, (int) (MainActivity.instance.screenSize.x * 0.1));

                // The listener reaches helpDialog through this object's owner, so helpDialog must
                // be assigned before the button can be clicked.
                gotIt.setOnClickListener(new DialogDismissListener(this));

                RelativeLayout.LayoutParams gotItParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                gotItParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                gotItParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                descriptionView.addView(gotIt, gotItParams);
                owner.helpDialog = descriptionBuilder.create();
                // The view is set with zero spacing so the background drawable fills the dialog.
                owner.helpDialog.setView(descriptionView, 0, 0, 0, 0);
                owner.helpDialog.show();
                // The window size is set after show to the full screen dimensions.
                owner.helpDialog.getWindow().setLayout(MainActivity.instance.screenSize.x, MainActivity.instance.screenSize.y);
                EventDatabase.getInstance().updateHelp("enterHelp", 1);
                // The static flag keeps the dialog from appearing again while the class stays
                // loaded.
                owner.helpShown = 1;
                handled = true;
            } else {

                owner.saveEvent();
                owner.isEditing = false;
                owner.showEventList(context, container);
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(owner.inputField.getWindowToken(), 0);
                handled = true;
            }
        }
        return handled;
    }
}
