/*
 * Toggles the year arrows on each click: if either arrow is visible, both are hidden; otherwise
 * both are shown.
 */
package calvano.calendar;

import android.view.View;

class ToggleYearArrowsListener implements View.OnClickListener {

	final MainActivity activity;
	
	ToggleYearArrowsListener(MainActivity mainActivity) {
		
		activity = mainActivity;
		
	}
	
	@Override
	public void onClick(View v)
	{
		
		if (activity.prevYearButton.getVisibility() == View.VISIBLE
				|| activity.nextYearButton.getVisibility() == View.VISIBLE)
		{
			activity.prevYearButton.setVisibility(View.INVISIBLE);
			activity.nextYearButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			activity.prevYearButton.setVisibility(View.VISIBLE);
			activity.nextYearButton.setVisibility(View.VISIBLE);
			
			// When the arrows are shown, year 2013 gives the left arrow its off image and year
			// 2017 gives the right arrow its off image. Other years change no background, and
			// hiding the arrows never resets one.
			if(MainActivity.currentYear == 2013)
			{
				activity.prevYearButton.setBackgroundResource(R.drawable.change_year_l_off);
			}
			if(MainActivity.currentYear == 2017)
			{
				activity.nextYearButton.setBackgroundResource(R.drawable.change_year_r_off);
			}
		}
		
	}

}
