/*
 * Builds the two-tab settings screen into a caller-supplied LinearLayout: a theme picker of twelve
 * cells and a list of device calendars whose sync can be toggled. Each is shown three rows to a
 * page, with page dots below. Every show call clears the layout and rebuilds the tabs, content and
 * dots from scratch, so a tab or page change means calling showThemePage or showSyncPage again.
 * The listener classes share state through this object's package fields. pageIndex and themeMode
 * choose what is built, syncCount sizes the sync dots, and the down and up coordinates let a swipe
 * be measured across touch events.
 */
package calvano.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CalendarSettingsPanel implements android.view.View.OnClickListener {
    /**
     * Screen size in pixels, read once in the static block below; every width and height here is a
     * fraction of these.
     */
    static final float screenHeight;
    static final float screenWidth;
    RelativeLayout[] themeCells;
    LinearLayout themeColumn;
    LinearLayout syncList;
    LinearLayout[] syncRows;
    RelativeLayout[] syncItems;
    LinearLayout buttonRow;
    RelativeLayout selectorHighlight;
    ImageButton themeTab;
    ImageButton calendarTab;
    ImageButton[] syncCheckboxes;
    ImageView[] syncColorDots;
    RelativeLayout indicatorContainer;
    LinearLayout indicatorRow;
    RelativeLayout[] indicators;
    RelativeLayout spacer;
    LinearLayout tabBar;
    /**
     * Touch start and end points, written by the swipe listeners; a horizontal difference of over
     * 100 px counts as a page swipe.
     */
    float downX;
    float downY;
    float upX;
    float upY;
    /**
     * True while the theme tab is shown; buildIndicators uses it to choose between theme and
     * calendar page counts.
     */
    boolean themeMode = true;
    /**
     * Zero-based page of three rows, changed by the listeners before they rebuild. In theme mode
     * it must stay within 0 to 3, or buildThemeGrid indexes past the twelve cells.
     */
    int pageIndex = 0;
    /**
     * Set by buildSyncList to the number of calendars, so it is only current after that method has
     * run.
     */
    int syncCount = 0;
    int themeCount = 12;

    public CalendarSettingsPanel(Context context) {
    }

    static {
        // MainActivity.instance must already be set when this class is first used, because these
        // reads happen at class load.
        screenWidth = MainActivity.instance.screenSize.x;
        screenHeight = MainActivity.instance.screenSize.y;
    }

    public void showThemePage(Context context, LinearLayout settingsLayout) {
        // Emptied first so that the repeated calls made on every page change do not stack old
        // views.
        settingsLayout.removeAllViews();
        buildTabs(context, settingsLayout);
        buildThemeGrid(context, settingsLayout);
        buildIndicators(context, settingsLayout);
    }

    /**
     * Returns true when the id in column 0 of the given row, parsed as an int, matches any id the
     * database lists as synced.
     */
    public boolean isSynced(int position, String[][] calendars) {
        boolean isSynced = false;
        Log.i("click", String.valueOf(position));
        for (int k : EventDatabase.getInstance().getSyncedCalIds()) {
            if (k == Integer.parseInt(calendars[position][0])) {
                isSynced = true;
            }
        }
        return isSynced;
    }

    public void showSyncPage(Context context, LinearLayout settingsLayout) {
        settingsLayout.removeAllViews();
        buildTabs(context, settingsLayout);
        // buildTabs always turns the theme tab on, so the images are swapped afterwards to show
        // the calendar tab as selected.
        this.themeTab.setBackgroundResource(R.drawable.set_btn_bg_off);
        this.calendarTab.setBackgroundResource(R.drawable.set_btn_cal_on);
        // Must run before buildIndicators, because it sets syncCount, which sizes the dot row.
        buildSyncList(context, settingsLayout);
        buildIndicators(context, settingsLayout);
    }

    public void onClick(View view) {
    }

    /**
     * Creates two tab buttons, each half the screen wide and a thirteenth of its height (1080 x
     * 1920 gives 540 x 147), plus a full-width spacer under them. New views and click listeners
     * are made on each call, and both listeners rebuild into the same settingsLayout.
     */
    public void buildTabs(Context context, LinearLayout settingsLayout) {
        this.tabBar = new LinearLayout(context);
        this.tabBar.setOrientation(LinearLayout.VERTICAL);
        this.buttonRow = new LinearLayout(context);
        this.buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        this.themeTab = new ImageButton(context);
        this.themeTab.setBackgroundResource(R.drawable.set_btn_bg_on);
        this.themeTab.setOnClickListener(new ThemeTabClick(this, context, settingsLayout));
        this.calendarTab = new ImageButton(context);
        this.calendarTab.setBackgroundResource(R.drawable.set_btn_cal_off);
        this.calendarTab.setOnClickListener(new CalendarTabClick(this, context, settingsLayout));
        LayoutParams paramsTheme = new LayoutParams((int) (screenWidth / 2.0f), (int) (screenHeight / 13.0f));
        LayoutParams paramsCal = new LayoutParams((int) (screenWidth / 2.0f), (int) (screenHeight / 13.0f));
        this.spacer = new RelativeLayout(context);
        this.spacer.setBackgroundResource(R.drawable.dummy_todo);
        LayoutParams spaceParams = new LayoutParams((int) screenWidth, LayoutParams.WRAP_CONTENT);
        this.buttonRow.addView(this.themeTab, paramsTheme);
        this.buttonRow.addView(this.calendarTab, paramsCal);
        this.tabBar.addView(this.buttonRow);
        this.tabBar.addView(this.spacer, spaceParams);
        settingsLayout.addView(this.tabBar);
    }

    public void buildThemeGrid(Context context, LinearLayout settingsLayout) {
        EventDatabase db = EventDatabase.getInstance();
        // The saved theme number is 1-based; 0 means none is saved, and then no cell gets the
        // highlight.
        int savedColour = db.getColour();
        this.themeCells = new RelativeLayout[this.themeCount];
        this.themeColumn = new LinearLayout(context);
        this.themeColumn.setOrientation(LinearLayout.VERTICAL);
        LayoutParams cellParams = new LayoutParams((int) screenWidth, (int) (screenHeight / 13.0f));
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        indicatorParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Right margin is 5% of the screen width, 54 px on a 1080 px wide screen.
        indicatorParams.setMargins(0, 0, (int) (MainActivity.instance.screenSize.x * 0.05d), 0);
        this.selectorHighlight = new RelativeLayout(context);
        this.selectorHighlight.setBackgroundResource(R.drawable.set_btn_select);
        // All twelve cells are built, each with its own touch listener holding its index and the
        // theme saved at this moment, though only one page of them is added below.
        for (int i = 0; i < this.themeCount; i++) {
            this.themeCells[i] = new RelativeLayout(context);
            // Drawables set_theme_1 to set_theme_12 are looked up by name in the calvano.calendar
            // package.
            this.themeCells[i].setBackgroundResource(context.getResources().getIdentifier("set_theme_" + (i + 1), "drawable", "calvano.calendar"));
            this.themeCells[i].setOnTouchListener(new ThemeTouchListener(this, i, savedColour, db, context, settingsLayout));
        }
        // Three themes are shown per page
        for (int i = this.pageIndex * 3; i < (this.pageIndex + 1) * 3; i++) {
            // pageIndex 2 adds cells 6 to 8; a page above 3 would index past the array.
            this.themeColumn.addView(this.themeCells[i], cellParams);
        }
        if (savedColour != 0) {
            // The highlight goes onto the saved theme's cell even when that cell is not on the
            // current page, where it stays out of view.
            this.themeCells[savedColour - 1].addView(this.selectorHighlight, indicatorParams);
        }
        settingsLayout.addView(this.themeColumn);
    }

    /**
     * Builds a grey strip a thirteenth of the screen high with the page dots centred in it; the
     * dot at pageIndex is switched on.
     */
    public void buildIndicators(Context context, LinearLayout settingsLayout) {
        this.indicatorContainer = new RelativeLayout(context);
        this.indicatorContainer.setBackgroundColor(Color.rgb(102, 102, 103));
        LayoutParams containerParams = new LayoutParams((int) screenWidth, (int) (screenHeight / 13.0f));
        this.indicatorRow = new LinearLayout(context);
        this.indicatorRow.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // One dot per page of three; 12 themes give 4, and 13 calendars give 5.
        this.indicators = new RelativeLayout[this.themeMode ? this.themeCount / 3 : (this.syncCount + 2) / 3];
        if (this.themeMode) {
            for (int i = 0; i < this.themeCount / 3; i++) {
                this.indicators[i] = new RelativeLayout(context);
                if (i == this.pageIndex) {
                    this.indicators[i].setBackgroundResource(R.drawable.set_indicator_on);
                } else {
                    this.indicators[i].setBackgroundResource(R.drawable.set_indicator_off);
                }
                this.indicatorRow.addView(this.indicators[i]);
            }
        } else if (this.syncCount % 3 != 0) {
            for (int i = 0; i < (this.syncCount / 3) + 1; i++) {
                this.indicators[i] = new RelativeLayout(context);
                if (i == this.pageIndex) {
                    this.indicators[i].setBackgroundResource(R.drawable.set_indicator_on);
                } else {
                    this.indicators[i].setBackgroundResource(R.drawable.set_indicator_off);
                }
                this.indicatorRow.addView(this.indicators[i]);
            }
        } else {
            // An exact multiple needs no extra dot: 6 calendars give 2, and 0 calendars give an
            // empty row.
            for (int i = 0; i < this.syncCount / 3; i++) {
                this.indicators[i] = new RelativeLayout(context);
                if (i == this.pageIndex) {
                    this.indicators[i].setBackgroundResource(R.drawable.set_indicator_on);
                } else {
                    this.indicators[i].setBackgroundResource(R.drawable.set_indicator_off);
                }
                this.indicatorRow.addView(this.indicators[i]);
            }
        }
        this.indicatorContainer.addView(this.indicatorRow, rowParams);
        settingsLayout.addView(this.indicatorContainer, containerParams);
    }

    /**
     * Reads the device calendars and builds one row for each: a checkbox and a two-line label in
     * the left 80% of the width, and a colour dot on the right. The checkbox shows checked when
     * isSynced finds the calendar's id. Only the current page of three is then added. The row
     * arrays and syncCount are all sized from the same calendars array, so their lengths stay
     * equal.
     */
    public void buildSyncList(Context context, LinearLayout settingsLayout) {
        this.syncList = new LinearLayout(context);
        this.syncList.setOrientation(LinearLayout.VERTICAL);
        CalendarProvider calendarProvider = new CalendarProvider(MainActivity.instance);
        // Each row holds the calendar id in column 0 and the two label lines in columns 1 and 2.
        String[][] calendars = calendarProvider.getCalendars();
        TextView[] syncLabels = new TextView[calendars.length];
        this.syncRows = new LinearLayout[calendars.length];
        this.syncItems = new RelativeLayout[calendars.length];
        this.syncCheckboxes = new ImageButton[calendars.length];
        this.syncCount = calendars.length;
        this.syncColorDots = new ImageView[calendars.length];
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (screenHeight / 13.0f));
        LayoutParams checkboxParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (screenHeight / 13.0f));
        LayoutParams itemParams = new LayoutParams((int) screenWidth, (int) (screenHeight / 13.0f));
        RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dotParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        dotParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams((int) (screenWidth * 0.8d), (int) (screenHeight / 13.0f));
        rowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        for (int i = 0; i < calendars.length; i++) {
            syncLabels[i] = new TextView(context);
            this.syncRows[i] = new LinearLayout(context);
            this.syncCheckboxes[i] = new ImageButton(context);
            this.syncColorDots[i] = new ImageView(context);
            this.syncItems[i] = new RelativeLayout(context);
            this.syncRows[i].setOrientation(LinearLayout.HORIZONTAL);
            // The first calendar is labelled as the default sync, and its checkbox is made
            // unclickable below.
            if (i == 0) {
                syncLabels[i].setText(calendars[i][1] + "(Default Sync)\n" + calendars[i][2]);
            } else {
                syncLabels[i].setText(calendars[i][1] + "\n" + calendars[i][2]);
            }
            syncLabels[i].setGravity(Gravity.CENTER_VERTICAL);
            int dotResource;
            // The first eight rows use color_c1 to color_c8, and later rows start again: row 8
            // gets color_c1 and row 10 gets color_c3.
            if (i < 8) {
                dotResource = context.getResources().getIdentifier("color_c" + (i + 1), "drawable", context.getPackageName());
            } else {
                dotResource = context.getResources().getIdentifier("color_c" + (i - 7), "drawable", context.getPackageName());
            }
            this.syncColorDots[i].setBackgroundResource(dotResource);
            this.syncRows[i].addView(this.syncCheckboxes[i], checkboxParams);
            this.syncRows[i].addView(syncLabels[i], labelParams);
            this.syncItems[i].addView(this.syncRows[i], rowParams);
            this.syncItems[i].addView(this.syncColorDots[i], dotParams);
            this.syncItems[i].setBackgroundResource(R.drawable.sync_ta);
            boolean synced = isSynced(i, calendars);
            if (!synced) {
                this.syncCheckboxes[i].setBackgroundResource(R.drawable.sync_unchk);
            } else {
                this.syncCheckboxes[i].setBackgroundResource(R.drawable.sync_chk);
            }
            // One swipe listener covers the whole list; each pass of the loop replaces it with an
            // equal one.
            this.syncList.setOnTouchListener(new SyncTouchListener(this, context, settingsLayout));
            // The toggle gets the row index and the shared calendars array, so a click acts on
            // that calendar alone.
            this.syncCheckboxes[i].setOnClickListener(new SyncToggleClick(this, i, calendars, calendarProvider, context));
            // Set inside the loop, so it only runs when at least one calendar exists; an empty
            // list never touches index 0.
            this.syncCheckboxes[0].setClickable(false);
        }
        // Three calendars per page; empty rows fill up the last page
        for (int i = this.pageIndex * 3; i < (this.pageIndex + 1) * 3; i++) {
            // A new spacer follows every row, so after this loop the field refers to the last list
            // spacer rather than the tab spacer.
            this.spacer = new RelativeLayout(context);
            this.spacer.setBackgroundResource(R.drawable.dummy_todo);
            LayoutParams spaceParams = new LayoutParams((int) screenWidth, LayoutParams.WRAP_CONTENT);
            // With 4 calendars on page 1, i = 3 adds calendar 3, and i = 4 and 5 add blank rows,
            // so every page has the same height.
            if (i < this.syncRows.length) {
                this.syncList.addView(this.syncItems[i], itemParams);
                this.syncList.addView(this.spacer, spaceParams);
            } else {
                ImageView blankRow = new ImageView(context);
                blankRow.setBackgroundResource(R.drawable.sync_ta);
                this.syncList.addView(blankRow, itemParams);
                this.syncList.addView(this.spacer, spaceParams);
            }
        }
        settingsLayout.addView(this.syncList);
    }
}
