/*
 * Handles a click on the theme tab: it returns to page 0 in theme mode and rebuilds the theme page
 * into the same layout.
 */
package calvano.calendar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

class ThemeTabClick implements android.view.View.OnClickListener {

    final CalendarSettingsPanel panel;
    private final Context context;
    private final LinearLayout layout;

    ThemeTabClick(CalendarSettingsPanel calendarSettingsPanel, Context context, LinearLayout linearLayout) {
        this.panel = calendarSettingsPanel;
        this.context = context;
        this.layout = linearLayout;
    }

    public void onClick(View view) {
        this.panel.pageIndex = 0;
        // Must be set before the rebuild, so that the dots show the four theme pages.
        this.panel.themeMode = true;
        this.panel.showThemePage(this.context, this.layout);
    }
}
