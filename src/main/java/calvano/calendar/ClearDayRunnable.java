/*
 * Cleans up once the day animation ends: it closes the month view at lastOpenedMonth, restores the
 * months layout, scrolls to today and returns to idle with scrollAnimating cleared.
 */
package calvano.calendar;

class ClearDayRunnable implements Runnable
{
    final AnimationEndCallback owner;

    ClearDayRunnable(AnimationEndCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        MainActivity.monthViews[owner.activity.lastOpenedMonth].setOpen(false);
        MainActivity.restoreMonthsLayout();
        owner.activity.scrollToToday();

        MainActivity.scrollAnimating = false;
        MainActivity.setState(MainActivity.STATE_IDLE);

        // When editing, fixedHeight is cleared first, then child 0 of dayContainer is removed and
        // the input row is rebuilt in its place.
        if(MainActivity.dayPanel.isEditing)
        {
            MainActivity.dayPanel.fixedHeight = false;
            MainActivity.dayContainer.removeViewAt(0);
            MainActivity.dayPanel.showInputRow(MainActivity.instance, MainActivity.dayContainer, 0);
        }
    }
}
