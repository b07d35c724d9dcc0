/*
 * Applies one forward year step: it raises currentYear, swaps the year label, flags a rebuild,
 * reloads events, restores the months and redraws the arrows.
 */
package calvano.calendar;

class NextYearRunnable implements Runnable
{
    final NextYearClickListener owner;

    NextYearRunnable(NextYearClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // A second tap's runnable, posted before the first one ran, stops at 2017 too.
        if (MainActivity.currentYear >= 2017)
            return;
        MainActivity.currentYear++;
        // The label drawable is found by name; for example, 2016 steps to 2017 and looks up
        // year_2017.
        int resId = owner.activity.getResources().getIdentifier("year_"+MainActivity.currentYear,"drawable", owner.activity.getPackageName());
        owner.activity.yearLabel.setBackgroundResource(resId);
        MainActivity.rebuildNeeded = true;
        MainActivity.loadEvents();

        MainActivity.restoreMonthsLayout();
        // Both arrows get their enabled look first, so leaving 2013 re-enables the back arrow; at
        // 2017 the forward arrow is then dimmed.
        owner.activity.prevYearButton.setBackgroundResource(R.drawable.change_year_l);
        owner.activity.nextYearButton.setBackgroundResource(R.drawable.change_year_r);

        if(MainActivity.currentYear == 2017)
        {
            owner.activity.nextYearButton.setBackgroundResource(R.drawable.change_year_r_off);
        }
    }
}
