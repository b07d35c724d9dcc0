/*
 * Reopens the day panel in edit mode: it scrolls to today, restores the months layout, rebuilds
 * the input row, shows dayContainer and marks it expanded and editing.
 */
package calvano.calendar;

import android.view.View;

class RestoreViewRunnable implements Runnable
{
    final LoadCallback callback;

    RestoreViewRunnable(LoadCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        callback.activity.scrollToToday();
        MainActivity.dayPanel.fixedHeight = false;
        MainActivity.restoreMonthsLayout();

        // Unlike the other runnables, this replaces child 0 without checking isEditing, so
        // dayContainer must already hold a child there.
        MainActivity.dayContainer.removeViewAt(0);
        MainActivity.dayPanel.showInputRow(MainActivity.instance, MainActivity.dayContainer, 0);

        MainActivity.dayContainer.setVisibility(View.VISIBLE);

        MainActivity.dayPanel.isEditing = true;
        MainActivity.dayExpanded = true;
    }
}
