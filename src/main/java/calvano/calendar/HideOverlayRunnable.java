package calvano.calendar;

import android.view.View;

class HideOverlayRunnable implements Runnable
{
    final HideOverlayCallback owner;

    HideOverlayRunnable(HideOverlayCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        MainActivity.dayContainer.setVisibility(View.GONE);
        MainActivity.restoreMonthsLayout();

        owner.activity.scrollToToday();
        MainActivity.dayExpanded = false;

        // The open panel is the child at index 0, so it is removed only when editing. Clearing
        // isEditing afterwards stops a second run from removing it again.
        if(MainActivity.dayPanel.isEditing)
        {
            MainActivity.dayContainer.removeViewAt(0);
        }

        MainActivity.dayPanel.isEditing = false;
        owner.activity.helpPending = false;
        MainActivity.scrollAnimating = false;
        MainActivity.dayPanel.fixedHeight = false;
    }
}
