/*
 * Settles the screen after an animation: it rebuilds the input row if editing, restores the months
 * layout, restarts closeAnimator after clearing its items, re-enables scrolling and returns to
 * idle.
 */
package calvano.calendar;

class ResetViewRunnable implements Runnable
{
    final ResetViewCallback owner;

    ResetViewRunnable(ResetViewCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // The input row sits at child index 0 of dayContainer and is rebuilt in place.
        if(MainActivity.dayPanel.isEditing)
        {
            MainActivity.dayPanel.fixedHeight = false;
            MainActivity.dayContainer.removeViewAt(0);
            MainActivity.dayPanel.showInputRow(MainActivity.instance, MainActivity.dayContainer, 0);
        }

        MainActivity.restoreMonthsLayout();
        MainActivity.closeAnimator.clearItems();
        MainActivity.closeAnimator.start();
        MainActivity.scrollView.setEnabled(true);
        MainActivity.setState(MainActivity.STATE_IDLE);
    }
}
