/*
 * Applies one backward year step: it lowers currentYear, swaps the year label, flags a rebuild,
 * reloads events, restores the months and redraws the arrows.
 */
package calvano.calendar;

class PreviousYearRunnable implements Runnable
{
    final PreviousYearClickListener owner;

    PreviousYearRunnable(PreviousYearClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // A second tap's runnable, posted before the first one ran, stops at 2013 too.
        if (MainActivity.currentYear <= 2013)
            return;
        MainActivity.currentYear--;
        // The label drawable is found by name; for example, 2014 steps to 2013 and looks up
        // year_2013.
        int resId = owner.activity.getResources().getIdentifier("year_"+MainActivity.currentYear,"drawable", owner.activity.getPackageName());
        owner.activity.yearLabel.setBackgroundResource(resId);
        MainActivity.rebuildNeeded = true;
        MainActivity.loadEvents();

        MainActivity.restoreMonthsLayout();
        // Both arrows get their enabled look first, so leaving 2017 re-enables the forward arrow;
        // at 2013 the back arrow is then dimmed.
        owner.activity.prevYearButton.setBackgroundResource(R.drawable.change_year_l);
        owner.activity.nextYearButton.setBackgroundResource(R.drawable.change_year_r);

        if(MainActivity.currentYear == 2013)
        {
            owner.activity.prevYearButton.setBackgroundResource(R.drawable.change_year_l_off);
        }
    }
}
