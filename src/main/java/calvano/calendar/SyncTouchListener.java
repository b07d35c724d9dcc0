/*
 * Turns swipes on the calendar list into page changes. It records where a touch starts and
 * compares that with where it ends. It then moves pageIndex by one, within the page count, and
 * rebuilds the sync page.
 */
package calvano.calendar;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

class SyncTouchListener implements android.view.View.OnTouchListener {

    final CalendarSettingsPanel panel;
    private final Context context;
    private final LinearLayout layout;

    SyncTouchListener(CalendarSettingsPanel calendarSettingsPanel, Context context, LinearLayout linearLayout) {
        this.panel = calendarSettingsPanel;
        this.context = context;
        this.layout = linearLayout;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parent views from intercepting, so the rest of the gesture reaches this
                // listener.
                this.panel.syncList.requestDisallowInterceptTouchEvent(true);
                this.panel.downX = event.getX();
                this.panel.downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                this.panel.upX = event.getX();
                this.panel.upY = event.getY();
                // Horizontal swipes page through the calendar list
                if (this.panel.upX - this.panel.downX > 100.0f) {
                    if (this.panel.pageIndex - 1 >= 0) {
                        this.panel.pageIndex--;
                    }
                } else if (this.panel.upX - this.panel.downX < -100.0f) {
                    // The last allowed index is the rounded-up page count minus one: 7 rows allow
                    // pages 0 to 2, and 6 rows allow pages 0 and 1.
                    if (this.panel.syncCount % 3 == 0) {
                        if (this.panel.pageIndex + 1 < this.panel.syncRows.length / 3) {
                            this.panel.pageIndex++;
                        }
                    } else if (this.panel.pageIndex + 1 < (this.panel.syncRows.length / 3) + 1) {
                        this.panel.pageIndex++;
                    }
                } else if (Math.abs(this.panel.downY - this.panel.upY) > 50.0f) {
                    return false;
                }
                this.panel.showSyncPage(this.context, this.layout);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves are consumed without any action; only the down and up points are compared.
                return true;
            case MotionEvent.ACTION_CANCEL:
                return false;
            default:
                return false;
        }
    }
}
