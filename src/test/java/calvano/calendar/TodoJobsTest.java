/*
 * Tests the to-do panel of a freshly launched MainActivity and the two-press back exit. Each
 * helper sends input the way a user would (a click, the keyboard's Done action, a fling, a key
 * press) and then settles frames before any assertion. The panel's first use shows a help dialog
 * that gotIt must dismiss, and the first saved to-do shows another. The tests read MainActivity's
 * static panel views and EventDatabase's to-do list, whose order they use as the row order of
 * dayContainer.
 */
package calvano.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import calvano.calendar.stubs.DeviceCalendar;
import calvano.calendar.stubs.Frames;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The to-do panel, and back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class TodoJobsTest {

    private MainActivity activity;

    @Before
    public void launch() {
        DeviceCalendar.register().addCalendar("Personal", 0xFF3D85C6);
        activity = Launcher.launch(Launcher.home());
    }

    private void tap(View view) {
        view.performClick();
        Frames.settle(activity);
    }

    /** The top left button. */
    private void todoButton() {
        tap(activity.openButtonContainer);
    }

    /**
     * Fails unless a dialog is showing. Dismisses it by tapping the first Button found in its
     * window.
     */
    private void gotIt() {
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        tap(findButton(help.getWindow().getDecorView()));
        assertFalse(help.isShowing());
    }

    /**
     * Searches depth-first in child order and returns the first Button it meets, or null when the
     * tree holds none.
     */
    private static View findButton(View view) {
        if (view instanceof android.widget.Button) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void type(String todo) {
        MainActivity.dayPanel.inputField.setText(todo);
        // The to-do is saved on the editor's Done action, as the keyboard's done key sends it.
        MainActivity.dayPanel.inputField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Frames.settle(activity);
    }

    private void flingDown() {
        // The downward swipe from y 100 to 300 is sent with the scroll view at its top.
        MainActivity.scrollView.scrollTo(0, 0);
        Touch.swipe(activity.getWindow().getDecorView(), 160, 100, 160, 300);
        Frames.settle(activity);
    }

    private List<String> todos() {
        return Arrays.asList(EventDatabase.getInstance().getTodoEvents());
    }

    private void back() {
        // A full key press, so the activity sees both the down and the up events.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Frames.settle(activity);
    }

    @Test
    public void theButtonShowsTheHelpOnceThenOpensAndClosesThePanel() {
        todoButton();
        gotIt();
        // The first press only shows the help, and the panel stays empty.
        assertEquals(0, MainActivity.dayContainer.getChildCount());

        todoButton();
        assertTrue(MainActivity.dayExpanded);
        assertEquals(View.VISIBLE, MainActivity.dayContainer.getVisibility());
        assertEquals(MainActivity.dayContainer, MainActivity.dayPanel.inputRow.getParent());

        // The same button closes the open panel and hides dayContainer.
        todoButton();
        assertFalse(MainActivity.dayExpanded);
        assertEquals(View.GONE, MainActivity.dayContainer.getVisibility());

        // A fling down opens the panel just as the button does.
        flingDown();
        assertTrue(MainActivity.dayExpanded);
        assertEquals(View.VISIBLE, MainActivity.dayContainer.getVisibility());

        Dialog help = ShadowDialog.getLatestDialog();
        // After a relaunch no new help dialog appears, and the first press opens the panel.
        activity = Launcher.launch(Launcher.home());
        todoButton();
        assertEquals(help, ShadowDialog.getLatestDialog());
        assertTrue(MainActivity.dayExpanded);
    }

    @Test
    public void aTodoIsSavedWithItsCountdownAndASixthCannotBeEntered() {
        todoButton();
        gotIt();
        todoButton();
        MainActivity.dayPanel.inputField.setText("Buy milk");
        // The counter updates as soon as the text is set, before Done.
        assertEquals("72", MainActivity.dayPanel.counterView.getText().toString());
        type("Buy milk");
        assertEquals(Arrays.asList("Buy milk"), todos());
        // Saving the first to-do brings up a second help dialog.
        gotIt();
        for (String todo : new String[] {"Call mum", "Pay rent", "Water plants", "Book flights"}) {
            flingDown();
            type(todo);
        }
        assertEquals(5, todos().size());
        flingDown();
        // With five saved, a sixth is refused: the field becomes unfocusable and its hint shows
        // the limit.
        assertFalse(MainActivity.dayPanel.inputField.isFocusable());
        assertEquals("You can not have more than 5 events",
                MainActivity.dayPanel.inputField.getHint().toString());
    }

    @Test
    public void swipesEditMarkDoneAndDeleteATodo() {
        todoButton();
        gotIt();
        todoButton();
        type("Buy milk");
        gotIt();
        flingDown();
        type("Pay rent");
        int row = todos().indexOf("Pay rent");

        // A 150 px swipe left on a row opens its edit field, and Done then replaces the title.
        Touch.swipe(MainActivity.dayContainer.getChildAt(row), 300, 10, 150, 10);
        MainActivity.dayPanel.editField.setText("Pay the rent");
        MainActivity.dayPanel.editField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(todos().contains("Pay the rent"));
        assertFalse(todos().contains("Pay rent"));

        row = todos().indexOf("Buy milk");
        // A 110 px swipe right marks the to-do done. It moves to row 1, after the undone one, and
        // its title turns grey.
        Touch.swipe(MainActivity.dayContainer.getChildAt(row), 20, 10, 130, 10);
        row = todos().indexOf("Buy milk");
        assertEquals(1, row);
        assertEquals(Color.GRAY, MainActivity.dayPanel.titleViews[row].getCurrentTextColor());

        // A 180 px swipe right deletes the to-do, removing both its database entry and its row.
        Touch.swipe(MainActivity.dayContainer.getChildAt(row), 20, 10, 200, 10);
        assertEquals(Arrays.asList("Pay the rent"), todos());
        assertEquals(1, MainActivity.dayContainer.getChildCount());
    }

    @Test
    public void backShowsTheToastAndASecondBackWhileItShowsLeaves() {
        back();
        // The toast text, trailing space included, must match exactly.
        assertEquals("Click once more to exit the app ", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.exitToast.getView().isShown());
        assertFalse(activity.isFinishing());

        // Three seconds on, the toast has gone, so the next back only shows it again. The back
        // after that, while the toast shows, finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(activity.exitToast.getView().isShown());
        back();
        assertFalse(activity.isFinishing());

        back();
        assertTrue(activity.isFinishing());
    }
}
