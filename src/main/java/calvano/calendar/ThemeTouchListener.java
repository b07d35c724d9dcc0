/*
 * Handles touches on one theme cell. Horizontal swipes of over 100 px move between the four theme
 * pages, and a tap selects this cell's theme. Selecting stores the 1-based theme number, clears
 * the main activity's layouts and recreates the activity. In every case that returns true, the
 * theme page is then rebuilt.
 */
package calvano.calendar;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

class ThemeTouchListener implements android.view.View.OnTouchListener {

    final CalendarSettingsPanel panel;
    private final int index;
    /**
     * The theme saved when the grid was built, 1-based; 0 means none is saved, and then a tap
     * selects nothing.
     */
    private final int defaultTheme;
    private final EventDatabase database;
    private final Context context;
    private final LinearLayout layout;

    ThemeTouchListener(CalendarSettingsPanel calendarSettingsPanel, int index, int defaultTheme, EventDatabase eventDatabase, Context context, LinearLayout linearLayout) {
        this.panel = calendarSettingsPanel;
        this.index = index;
        this.defaultTheme = defaultTheme;
        this.database = eventDatabase;
        this.context = context;
        this.layout = linearLayout;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.panel.themeCells[this.index].requestDisallowInterceptTouchEvent(true);
                this.panel.downX = event.getX();
                this.panel.downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                this.panel.upX = event.getX();
                this.panel.upY = event.getY();
                // Horizontal swipes change the page, a tap selects the theme
                if (this.panel.upX - this.panel.downX > 100.0f) {
                    if (this.panel.pageIndex - 1 >= 0) {
                        panel.pageIndex--;
                    }
                } else if (this.panel.upX - this.panel.downX >= -100.0f) {
                    if (Math.abs(this.panel.downY - this.panel.upY) <= 50.0f) {
                        if (this.defaultTheme != 0) {
                            this.panel.themeCells[this.defaultTheme - 1].removeView(this.panel.selectorHighlight);
                            // Cell index 4 is stored as theme 5, matching the 1-based number that
                            // buildThemeGrid reads back.
                            this.database.updateColour(this.index + 1);
                            this.database.updateOpenSetting(1);
                            MainActivity.monthsLayout.removeAllViews();
                            MainActivity.contentLayout.removeAllViews();
                            MainActivity.dayContainer.removeAllViews();
                            MainActivity.settingsLayout.removeAllViews();
                            MainActivity.rootFrame.removeAllViews();
                            MainActivity.dayExpanded = false;
                            // The rebuild below still runs after this call returns.
                            MainActivity.instance.recreate();
                        }
                    } else {
                        return false;
                    }
                } else if (this.panel.pageIndex + 1 <= 3) {
                    this.panel.pageIndex++;
                }
                this.panel.showThemePage(this.context, this.layout);
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_CANCEL:
                return false;
            default:
                return false;
        }
    }
}
