/*
 * Builds MotionEvent sequences in code and dispatches them straight to a view, in that view's
 * coordinates. The events share one downTime, and their event times are stepped from the current
 * uptime, so gesture handling sees real timing. swipe sends one pointer. pinchIn sends two through
 * event(), which mirrors the second finger about x = 160.
 */
package calvano.calendar;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A finger on the screen: swipes and pinches sent to a view as the touch screen sends them. */
final class Touch {

    private Touch() {
    }

    /** One finger from (x0, y0) to (x1, y1) in 50 ms. */
    static void swipe(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Four moves 10 ms apart at evenly spaced points, then the up at 50 ms. For example, 250
        // to 50 gives x 200, 150, 100, 50.
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Two fingers at height y closing in from 300 px apart to 190 px apart. */
    static void pinchIn(View view, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(down, 0, MotionEvent.ACTION_DOWN, 1, 10, y));
        // Shifting 1 by 8 sets the action's pointer index bits, so the second finger (index 1)
        // goes down 5 ms after the first.
        view.dispatchTouchEvent(event(down, 5, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 2, 10, y));
        for (int i = 1; i <= 4; i++) {
            // x steps through 23.75, 37.5, 51.25 and 65. The fingers thus close from 10 and 310
            // (300 apart) to 65 and 255 (190 apart).
            view.dispatchTouchEvent(event(down, 10 + 10 * i, MotionEvent.ACTION_MOVE, 2, 10 + 55 * i / 4f, y));
        }
        view.dispatchTouchEvent(event(down, 70, MotionEvent.ACTION_POINTER_UP | (1 << 8), 2, 65, y));
        view.dispatchTouchEvent(event(down, 80, MotionEvent.ACTION_UP, 1, 65, y));
    }

    /** Fingers at x and 320 - x. */
    private static MotionEvent event(long down, long after, int action, int fingers, float x, float y) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x : 320 - x;
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // 0x1002 is the touch screen input source.
        return MotionEvent.obtain(down, down + after, action, fingers, properties, coords, 0, 0, 1, 1,
                0, 0, 0x1002, 0);
    }
}
