/*
 * Handles a click on the calendar tab: it clears the theme column, returns to page 0 in sync mode
 * and rebuilds the sync page.
 */
package calvano.calendar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

class CalendarTabClick implements android.view.View.OnClickListener {

    final CalendarSettingsPanel panel;
    private final Context context;
    private final LinearLayout layout;

    CalendarTabClick(CalendarSettingsPanel calendarSettingsPanel, Context context, LinearLayout linearLayout) {
        this.panel = calendarSettingsPanel;
        this.context = context;
        this.layout = linearLayout;
    }

    public void onClick(View view) {
        this.panel.themeColumn.removeAllViews();
        this.panel.pageIndex = 0;
        // Must be false before the rebuild, so that the dots count calendar pages.
        this.panel.themeMode = false;
        this.panel.showSyncPage(this.context, this.layout);
    }
}
