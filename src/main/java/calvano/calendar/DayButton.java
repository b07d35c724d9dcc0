/*
 * Shows one calendar date as an ImageButton whose background image is picked from the day number,
 * an int type and two flags: marked, for a date with stored events, and touched. The constructor
 * stores the date, asks the EventDatabase singleton whether it has events, and draws.
 * updateBackground turns marked, touched and type into a status code, and getDayDrawable turns
 * that code and the day number into a drawable resource. Every other method passes this button's
 * year, month and day, or only content and time, to EventDatabase. Only setTouched, setType with a
 * new value, and loadNotes with an empty result redraw after construction, so mark and setDay must
 * be followed by one of these before the image changes.
 */
package calvano.calendar;

import android.content.Context;
import android.util.Log;
import android.widget.ImageButton;

public class DayButton extends ImageButton {

	/**
	 * Day 0 marks a blank cell: the constructor skips the database lookup for it, and
	 * getDayDrawable returns day_blank for 0 under every status.
	 */
	int day = 0;
	int year = 0;
	int month = 0;
	/**
	 * Only the values 0 and 2 are told apart in updateBackground; any other value takes its final
	 * else branches. It starts at 0 and changes only through setType.
	 */
	int type = 0;
	/**
	 * Set from the database in the constructor, set to true by mark, and cleared by loadNotes when
	 * the date has no notes.
	 */
	boolean marked = false;
	/**
	 * Changed only through setTouched, which always redraws.
	 */
	boolean touched = false;

	/**
	 * The date fields must be assigned before updateBackground runs, because it reads day, and the
	 * lookup below needs year and month. touched and type still hold their defaults, false and 0,
	 * so the first image uses status 3 when marked and status 0 otherwise.
	 */
	public DayButton(Context context, int year, int month, int day) {
		super(context);

		this.day = day;
		this.month = month;
		this.year = year;

		// A blank cell (day 0) never queries EventDatabase and always starts unmarked.
		if (day != 0) {
			marked = EventDatabase.getInstance().hasDayEvents(year, month,
					this.day);
		} else {
			marked = false;
		}

		// Because touched is false and type is 0 at this point, only the two type-0 untouched
		// branches of updateBackground can be taken here.
		updateBackground();
	}

	/**
	 * Two-level lookup: status picks a family of images and number picks day 1 to 31 within it.
	 * The handled statuses are 0, 1, 2, 3, 4, 5, 7, 8, 9 and 10, which are exactly the codes
	 * updateBackground passes. For example, getDayDrawable(15, 4) returns day15t_u and
	 * getDayDrawable(15, 7) returns day15c. Any number outside 0 to 31, or any other status, falls
	 * through every branch to the final day_blank return.
	 */
	protected int getDayDrawable(int number, int status) {

		// Each status branch repeats the same pattern: 0 gives day_blank, and 1 to 31 give that
		// day's image for this family.
		if (status == 0) {
			if (number == 0) {
				return R.drawable.day_blank;
			} else if (number == 1) {
				return R.drawable.day1;
			} else if (number == 2) {
				return R.drawable.day2;
			} else if (number == 3) {
				return R.drawable.day3;
			} else if (number == 4) {
				return R.drawable.day4;
			} else if (number == 5) {
				return R.drawable.day5;
			} else if (number == 6) {
				return R.drawable.day6;
			} else if (number == 7) {
				return R.drawable.day7;
			} else if (number == 8) {
				return R.drawable.day8;
			} else if (number == 9) {
				return R.drawable.day9;
			} else if (number == 10) {
				return R.drawable.day10;
			} else if (number == 11) {
				return R.drawable.day11;
			} else if (number == 12) {
				return R.drawable.day12;
			} else if (number == 13) {
				return R.drawable.day13;
			} else if (number == 14) {
				return R.drawable.day14;
			} else if (number == 15) {
				return R.drawable.day15;
			} else if (number == 16) {
				return R.drawable.day16;
			} else if (number == 17) {
				return R.drawable.day17;
			} else if (number == 18) {
				return R.drawable.day18;
			} else if (number == 19) {
				return R.drawable.day19;
			} else if (number == 20) {
				return R.drawable.day20;
			} else if (number == 21) {
				return R.drawable.day21;
			} else if (number == 22) {
				return R.drawable.day22;
			} else if (number == 23) {
				return R.drawable.day23;
			} else if (number == 24) {
				return R.drawable.day24;
			} else if (number == 25) {
				return R.drawable.day25;
			} else if (number == 26) {
				return R.drawable.day26;
			} else if (number == 27) {
				return R.drawable.day27;
			} else if (number == 28) {
				return R.drawable.day28;
			} else if (number == 29) {
				return R.drawable.day29;
			} else if (number == 30) {
				return R.drawable.day30;
			} else if (number == 31) {
				return R.drawable.day31;
			}
		} else if (status == 1) {
			if (number == 0) {
				return R.drawable.day_blank;
			} else if (number == 1) {
				return R.drawable.day1a;
			} else if (number == 2) {
				return R.drawable.day2a;
			} else if (number == 3) {
				return R.drawable.day3a;
			} else if (number == 4) {
				return R.drawable.day4a;
			} else if (number == 5) {
				return R.drawable.day5a;
			} else if (number == 6) {
				return R.drawable.day6a;
			} else if (number == 7) {
				return R.drawable.day7a;
			} else if (number == 8) {
				return R.drawable.day8a;
			} else if (number == 9) {
				return R.drawable.day9a;
			} else if (number == 10) {
				return R.drawable.day10a;
			} else if (number == 11) {
				return R.drawable.day11a;
			} else if (number == 12) {
				return R.drawable.day12a;
			} else if (number == 13) {
				return R.drawable.day13a;
			} else if (number == 14) {
				return R.drawable.day14a;
			} else if (number == 15) {
				return R.drawable.day15a;
			} else if (number == 16) {
				return R.drawable.day16a;
			} else if (number == 17) {
				return R.drawable.day17a;
			} else if (number == 18) {
				return R.drawable.day18a;
			} else if (number == 19) {
				return R.drawable.day19a;
			} else if (number == 20) {
				return R.drawable.day20a;
			} else if (number == 21) {
				return R.drawable.day21a;
			} else if (number == 22) {
				return R.drawable.day22a;
			} else if (number == 23) {
				return R.drawable.day23a;
			} else if (number == 24) {
				return R.drawable.day24a;
			} else if (number == 25) {
				return R.drawable.day25a;
			} else if (number == 26) {
				return R.drawable.day26a;
			} else if (number == 27) {
				return R.drawable.day27a;
			} else if (number == 28) {
				return R.drawable.day28a;
			} else if (number == 29) {
				return R.drawable.day29a;
			} else if (number == 30) {
				return R.drawable.day30a;
			} else if (number == 31) {
				return R.drawable.day31a;
			}
		} else if (status == 3) {
			if (number == 0) {
				return R.drawable.day_blank;
			} else if (number == 1) {
				return R.drawable.day1_u;
			} else if (number == 2) {
				return R.drawable.day2_u;
			} else if (number == 3) {
				return R.drawable.day3_u;
			} else if (number == 4) {
				return R.drawable.day4_u;
			} else if (number == 5) {
				return R.drawable.day5_u;
			} else if (number == 6) {
				return R.drawable.day6_u;
			} else if (number == 7) {
				return R.drawable.day7_u;
			} else if (number == 8) {
				return R.drawable.day8_u;
			} else if (number == 9) {
				return R.drawable.day9_u;
			} else if (number == 10) {
				return R.drawable.day10_u;
			} else if (number == 11) {
				return R.drawable.day11_u;
			} else if (number == 12) {
				return R.drawable.day12_u;
			} else if (number == 13) {
				return R.drawable.day13_u;
			} else if (number == 14) {
				return R.drawable.day14_u;
			} else if (number == 15) {
				return R.drawable.day15_u;
			} else if (number == 16) {
				return R.drawable.day16_u;
			} else if (number == 17) {
				return R.drawable.day17_u;
			} else if (number == 18) {
				return R.drawable.day18_u;
			} else if (number == 19) {
				return R.drawable.day19_u;
			} else if (number == 20) {
				return R.drawable.day20_u;
			} else if (number == 21) {
				return R.drawable.day21_u;
			} else if (number == 22) {
				return R.drawable.day22_u;
			} else if (number == 23) {
				return R.drawable.day23_u;
			} else if (number == 24) {
				return R.drawable.day24_u;
			} else if (number == 25) {
				return R.drawable.day25_u;
			} else if (number == 26) {
				return R.drawable.day26_u;
			} else if (number == 27) {
				return R.drawable.day27_u;
			} else if (number == 28) {
				return R.drawable.day28_u;
			} else if (number == 29) {
				return R.drawable.day29_u;
			} else if (number == 30) {
				return R.drawable.day30_u;
			} else if (number == 31) {
				return R.drawable.day31_u;
			}
		} else if (status == 2) {
			if (number == 0) {
				return R.drawable.day_blank;
			} else if (number == 1) {
				return R.drawable.day1t;
			} else if (number == 2) {
				return R.drawable.day2t;
			} else if (number == 3) {
				return R.drawable.day3t;
			} else if (number == 4) {
				return R.drawable.day4t;
			} else if (number == 5) {
				return R.drawable.day5t;
			} else if (number == 6) {
				return R.drawable.day6t;
			} else if (number == 7) {
				return R.drawable.day7t;
			} else if (number == 8) {
				return R.drawable.day8t;
			} else if (number == 9) {
				return R.drawable.day9t;
			} else if (number == 10) {
				return R.drawable.day10t;
			} else if (number == 11) {
				return R.drawable.day11t;
			} else if (number == 12) {
				return R.drawable.day12t;
			} else if (number == 13) {
				return R.drawable.day13t;
			} else if (number == 14) {
				return R.drawable.day14t;
			} else if (number == 15) {
				return R.drawable.day15t;
			} else if (number == 16) {
				return R.drawable.day16t;
			} else if (number == 17) {
				return R.drawable.day17t;
			} else if (number == 18) {
				return R.drawable.day18t;
			} else if (number == 19) {
				return R.drawable.day19t;
			} else if (number == 20) {
				return R.drawable.day20t;
			} else if (number == 21) {
				return R.drawable.day21t;
			} else if (number == 22) {
				return R.drawable.day22t;
			} else if (number == 23) {
				return R.drawable.day23t;
			} else if (number == 24) {
				return R.drawable.day24t;
			} else if (number == 25) {
				return R.drawable.day25t;
			} else if (number == 26) {
				return R.drawable.day26t;
			} else if (number == 27) {
				return R.drawable.day27t;
			} else if (number == 28) {
				return R.drawable.day28t;
			} else if (number == 29) {
				return R.drawable.day29t;
			} else if (number == 30) {
				return R.drawable.day30t;
			} else if (number == 31) {
				return R.drawable.day31t;
			}
		} else if (status == 4) {
			if (number == 0) {
				return R.drawable.day_blank;
			} else if (number == 1) {
				return R.drawable.day1t_u;
			} else if (number == 2) {
				return R.drawable.day2t_u;
			} else if (number == 3) {
				return R.drawable.day3t_u;
			} else if (number == 4) {
				return R.drawable.day4t_u;
			} else if (number == 5) {
				return R.drawable.day5t_u;
			} else if (number == 6) {
				return R.drawable.day6t_u;
			} else if (number == 7) {
				return R.drawable.day7t_u;
			} else if (number == 8) {
				return R.drawable.day8t_u;
			} else if (number == 9) {
				return R.drawable.day9t_u;
			} else if (number == 10) {
				return R.drawable.day10t_u;
			} else if (number == 11) {
				return R.drawable.day11t_u;
			} else if (number == 12) {
				return R.drawable.day12t_u;
			} else if (number == 13) {
				return R.drawable.day13t_u;
			} else if (number == 14) {
				return R.drawable.day14t_u;
			} else if (number == 15) {
				return R.drawable.day15t_u;
			} else if (number == 16) {
				return R.drawable.day16t_u;
			} else if (number == 17) {
				return R.drawable.day17t_u;
			} else if (number == 18) {
				return R.drawable.day18t_u;
			} else if (number == 19) {
				return R.drawable.day19t_u;
			} else if (number == 20) {
				return R.drawable.day20t_u;
			} else if (number == 21) {
				return R.drawable.day21t_u;
			} else if (number == 22) {
				return R.drawable.day22t_u;
			} else if (number == 23) {
				return R.drawable.day23t_u;
			} else if (number == 24) {
				return R.drawable.day24t_u;
			} else if (number == 25) {
				return R.drawable.day25t_u;
			} else if (number == 26) {
				return R.drawable.day26t_u;
			} else if (number == 27) {
				return R.drawable.day27t_u;
			} else if (number == 28) {
				return R.drawable.day28t_u;
			} else if (number == 29) {
				return R.drawable.day29t_u;
			} else if (number == 30) {
				return R.drawable.day30t_u;
			} else if (number == 31) {
				return R.drawable.day31t_u;
			}
		} else if (status == 5) {
			if (number == 0) {
				return R.drawable.day_blank;
			} else if (number == 1) {
				return R.drawable.day1tc;
			} else if (number == 2) {
				return R.drawable.day2tc;
			} else if (number == 3) {
				return R.drawable.day3tc;
			} else if (number == 4) {
				return R.drawable.day4tc;
			} else if (number == 5) {
				return R.drawable.day5tc;
			} else if (number == 6) {
				return R.drawable.day6tc;
			} else if (number == 7) {
				return R.drawable.day7tc;
			} else if (number == 8) {
				return R.drawable.day8tc;
			} else if (number == 9) {
				return R.drawable.day9tc;
			} else if (number == 10) {
				return R.drawable.day10tc;
			} else if (number == 11) {
				return R.drawable.day11tc;
			} else if (number == 12) {
				return R.drawable.day12tc;
			} else if (number == 13) {
				return R.drawable.day13tc;
			} else if (number == 14) {
				return R.drawable.day14tc;
			} else if (number == 15) {
				return R.drawable.day15tc;
			} else if (number == 16) {
				return R.drawable.day16tc;
			} else if (number == 17) {
				return R.drawable.day17tc;
			} else if (number == 18) {
				return R.drawable.day18tc;
			} else if (number == 19) {
				return R.drawable.day19tc;
			} else if (number == 20) {
				return R.drawable.day20tc;
			} else if (number == 21) {
				return R.drawable.day21tc;
			} else if (number == 22) {
				return R.drawable.day22tc;
			} else if (number == 23) {
				return R.drawable.day23tc;
			} else if (number == 24) {
				return R.drawable.day24tc;
			} else if (number == 25) {
				return R.drawable.day25tc;
			} else if (number == 26) {
				return R.drawable.day26tc;
			} else if (number == 27) {
				return R.drawable.day27tc;
			} else if (number == 28) {
				return R.drawable.day28tc;
			} else if (number == 29) {
				return R.drawable.day29tc;
			} else if (number == 30) {
				return R.drawable.day30tc;
			} else if (number == 31) {
				return R.drawable.day31tc;
			}
		} else if (status == 7) {
			if (number == 0) {
				return R.drawable.day_blank;
			} else if (number == 1) {
				return R.drawable.day1c;
			} else if (number == 2) {
				return R.drawable.day2c;
			} else if (number == 3) {
				return R.drawable.day3c;
			} else if (number == 4) {
				return R.drawable.day4c;
			} else if (number == 5) {
				return R.drawable.day5c;
			} else if (number == 6) {
				return R.drawable.day6c;
			} else if (number == 7) {
				return R.drawable.day7c;
			} else if (number == 8) {
				return R.drawable.day8c;
			} else if (number == 9) {
				return R.drawable.day9c;
			} else if (number == 10) {
				return R.drawable.day10c;
			} else if (number == 11) {
				return R.drawable.day11c;
			} else if (number == 12) {
				return R.drawable.day12c;
			} else if (number == 13) {
				return R.drawable.day13c;
			} else if (number == 14) {
				return R.drawable.day14c;
			} else if (number == 15) {
				return R.drawable.day15c;
			} else if (number == 16) {
				return R.drawable.day16c;
			} else if (number == 17) {
				return R.drawable.day17c;
			} else if (number == 18) {
				return R.drawable.day18c;
			} else if (number == 19) {
				return R.drawable.day19c;
			} else if (number == 20) {
				return R.drawable.day20c;
			} else if (number == 21) {
				return R.drawable.day21c;
			} else if (number == 22) {
				return R.drawable.day22c;
			} else if (number == 23) {
				return R.drawable.day23c;
			} else if (number == 24) {
				return R.drawable.day24c;
			} else if (number == 25) {
				return R.drawable.day25c;
			} else if (number == 26) {
				return R.drawable.day26c;
			} else if (number == 27) {
				return R.drawable.day27c;
			} else if (number == 28) {
				return R.drawable.day28c;
			} else if (number == 29) {
				return R.drawable.day29c;
			} else if (number == 30) {
				return R.drawable.day30c;
			} else if (number == 31) {
				return R.drawable.day31c;
			}
		} else if (status == 8) {
			if (number == 0) {
				return R.drawable.day_blank;
			} else if (number == 1) {
				return R.drawable.day1a_u;
			} else if (number == 2) {
				return R.drawable.day2a_u;
			} else if (number == 3) {
				return R.drawable.day3a_u;
			} else if (number == 4) {
				return R.drawable.day4a_u;
			} else if (number == 5) {
				return R.drawable.day5a_u;
			} else if (number == 6) {
				return R.drawable.day6a_u;
			} else if (number == 7) {
				return R.drawable.day7a_u;
			} else if (number == 8) {
				return R.drawable.day8a_u;
			} else if (number == 9) {
				return R.drawable.day9a_u;
			} else if (number == 10) {
				return R.drawable.day10a_u;
			} else if (number == 11) {
				return R.drawable.day11a_u;
			} else if (number == 12) {
				return R.drawable.day12a_u;
			} else if (number == 13) {
				return R.drawable.day13a_u;
			} else if (number == 14) {
				return R.drawable.day14a_u;
			} else if (number == 15) {
				return R.drawable.day15a_u;
			} else if (number == 16) {
				return R.drawable.day16a_u;
			} else if (number == 17) {
				return R.drawable.day17a_u;
			} else if (number == 18) {
				return R.drawable.day18a_u;
			} else if (number == 19) {
				return R.drawable.day19a_u;
			} else if (number == 20) {
				return R.drawable.day20a_u;
			} else if (number == 21) {
				return R.drawable.day21a_u;
			} else if (number == 22) {
				return R.drawable.day22a_u;
			} else if (number == 23) {
				return R.drawable.day23a_u;
			} else if (number == 24) {
				return R.drawable.day24a_u;
			} else if (number == 25) {
				return R.drawable.day25a_u;
			} else if (number == 26) {
				return R.drawable.day26a_u;
			} else if (number == 27) {
				return R.drawable.day27a_u;
			} else if (number == 28) {
				return R.drawable.day28a_u;
			} else if (number == 29) {
				return R.drawable.day29a_u;
			} else if (number == 30) {
				return R.drawable.day30a_u;
			} else if (number == 31) {
				return R.drawable.day31a_u;
			}
		} else if (status == 9) {
			if (number == 0) {
				return R.drawable.day_blank;
			} else if (number == 1) {
				return R.drawable.day1tc_u;
			} else if (number == 2) {
				return R.drawable.day2tc_u;
			} else if (number == 3) {
				return R.drawable.day3tc_u;
			} else if (number == 4) {
				return R.drawable.day4tc_u;
			} else if (number == 5) {
				return R.drawable.day5tc_u;
			} else if (number == 6) {
				return R.drawable.day6tc_u;
			} else if (number == 7) {
				return R.drawable.day7tc_u;
			} else if (number == 8) {
				return R.drawable.day8tc_u;
			} else if (number == 9) {
				return R.drawable.day9tc_u;
			} else if (number == 10) {
				return R.drawable.day10tc_u;
			} else if (number == 11) {
				return R.drawable.day11tc_u;
			} else if (number == 12) {
				return R.drawable.day12tc_u;
			} else if (number == 13) {
				return R.drawable.day13tc_u;
			} else if (number == 14) {
				return R.drawable.day14tc_u;
			} else if (number == 15) {
				return R.drawable.day15tc_u;
			} else if (number == 16) {
				return R.drawable.day16tc_u;
			} else if (number == 17) {
				return R.drawable.day17tc_u;
			} else if (number == 18) {
				return R.drawable.day18tc_u;
			} else if (number == 19) {
				return R.drawable.day19tc_u;
			} else if (number == 20) {
				return R.drawable.day20tc_u;
			} else if (number == 21) {
				return R.drawable.day21tc_u;
			} else if (number == 22) {
				return R.drawable.day22tc_u;
			} else if (number == 23) {
				return R.drawable.day23tc_u;
			} else if (number == 24) {
				return R.drawable.day24tc_u;
			} else if (number == 25) {
				return R.drawable.day25tc_u;
			} else if (number == 26) {
				return R.drawable.day26tc_u;
			} else if (number == 27) {
				return R.drawable.day27tc_u;
			} else if (number == 28) {
				return R.drawable.day28tc_u;
			} else if (number == 29) {
				return R.drawable.day29tc_u;
			} else if (number == 30) {
				return R.drawable.day30tc_u;
			} else if (number == 31) {
				return R.drawable.day31tc_u;
			}
		} else if (status == 10) {
			if (number == 0) {
				return R.drawable.day_blank;
			} else if (number == 1) {
				return R.drawable.day1c_u;
			} else if (number == 2) {
				return R.drawable.day2c_u;
			} else if (number == 3) {
				return R.drawable.day3c_u;
			} else if (number == 4) {
				return R.drawable.day4c_u;
			} else if (number == 5) {
				return R.drawable.day5c_u;
			} else if (number == 6) {
				return R.drawable.day6c_u;
			} else if (number == 7) {
				return R.drawable.day7c_u;
			} else if (number == 8) {
				return R.drawable.day8c_u;
			} else if (number == 9) {
				return R.drawable.day9c_u;
			} else if (number == 10) {
				return R.drawable.day10c_u;
			} else if (number == 11) {
				return R.drawable.day11c_u;
			} else if (number == 12) {
				return R.drawable.day12c_u;
			} else if (number == 13) {
				return R.drawable.day13c_u;
			} else if (number == 14) {
				return R.drawable.day14c_u;
			} else if (number == 15) {
				return R.drawable.day15c_u;
			} else if (number == 16) {
				return R.drawable.day16c_u;
			} else if (number == 17) {
				return R.drawable.day17c_u;
			} else if (number == 18) {
				return R.drawable.day18c_u;
			} else if (number == 19) {
				return R.drawable.day19c_u;
			} else if (number == 20) {
				return R.drawable.day20c_u;
			} else if (number == 21) {
				return R.drawable.day21c_u;
			} else if (number == 22) {
				return R.drawable.day22c_u;
			} else if (number == 23) {
				return R.drawable.day23c_u;
			} else if (number == 24) {
				return R.drawable.day24c_u;
			} else if (number == 25) {
				return R.drawable.day25c_u;
			} else if (number == 26) {
				return R.drawable.day26c_u;
			} else if (number == 27) {
				return R.drawable.day27c_u;
			} else if (number == 28) {
				return R.drawable.day28c_u;
			} else if (number == 29) {
				return R.drawable.day29c_u;
			} else if (number == 30) {
				return R.drawable.day30c_u;
			} else if (number == 31) {
				return R.drawable.day31c_u;
			}
		}

		// Reached for a number outside 0 to 31 or for a status with no branch, so bad input yields
		// a blank image rather than an exception.
		return R.drawable.day_blank;

	}

	/**
	 * Picks one of ten status codes from the four combinations of marked and touched, each split
	 * by type 2, type 0 and any other type, then sets the matching background. For example, day 9,
	 * marked, untouched and type 2 gives status 4 and so day9t_u. The same day unmarked, touched
	 * and type 5 gives status 7 and so day9c. A day of 0 always ends on day_blank, whatever the
	 * flags.
	 */
	void updateBackground() {
		// Marked and not touched: type 2 uses status 4, type 0 uses status 3, and any other type
		// uses status 8.
		if ((marked) && (!touched)) {
			if (type == 2) {
				setBackgroundResource(getDayDrawable(day, 4));
			} else if (type == 0) {
				setBackgroundResource(getDayDrawable(day, 3));
			} else {
				setBackgroundResource(getDayDrawable(day, 8));
			}
		} else if ((!marked) && (touched)) {
			if (type == 2) {
				setBackgroundResource(getDayDrawable(day, 5));
			} else if (type == 0) {
				setBackgroundResource(getDayDrawable(day, 7));
			} else {
				setBackgroundResource(getDayDrawable(day, 7));
			}
		} else if ((marked) && (touched)) {
			if (type == 2) {
				setBackgroundResource(getDayDrawable(day, 9));
			} else if (type == 0) {
				setBackgroundResource(getDayDrawable(day, 10));
			} else {
				setBackgroundResource(getDayDrawable(day, 10));
			}
		} else {
			if (type == 2) {
				setBackgroundResource(getDayDrawable(day, 2));
			} else if (type == 0) {
				setBackgroundResource(getDayDrawable(day, 0));
			} else {
				setBackgroundResource(getDayDrawable(day, 1));
			}
		}
	}

	/**
	 * Deletes the note stored under this button's date through deleteDayEvent. The mark flag and
	 * the image are left unchanged.
	 */
	public void deleteNote(String content, String time) {

		EventDatabase db = EventDatabase.getInstance();

		// The button's own year, month and day are sent with content and time. To drop the mark
		// once the last note is gone, call loadNotes afterwards; it clears marked and redraws when
		// the list comes back empty.
		db.deleteDayEvent(year, month, day, content, time);

	}

	/**
	 * Only content, time and the done flag reach updateDayEventDone; this button's date is not
	 * passed.
	 */
	public void setNoteDone(String content, String time, int done) {

		EventDatabase db = EventDatabase.getInstance();

		// done is passed through unchanged, and the background is not redrawn.
		db.updateDayEventDone(content, time, done);

	}

	/**
	 * Returns the result of findEventId as is, so any not-found value is whatever EventDatabase
	 * uses. Content and time come before the date in that call's argument order.
	 */
	public int findNote(String content, String time) {

		EventDatabase db = EventDatabase.getInstance();

		return db.findEventId(content, time, year, month, day);

	}

	/**
	 * Only sets the flag, with no redraw. The image shows the mark after the next setTouched call,
	 * a setType call with a different value, or a constructor call. A loadNotes call that finds no
	 * notes clears the flag again instead.
	 */
	public void mark() {
		marked = true;
	}

	/**
	 * Unlike setNoteDone, this lookup does pass this button's date together with content and time.
	 */
	public int getNoteDone(String content, String time) {

		EventDatabase db = EventDatabase.getInstance();

		return db.getDayEventDone(content, time, year, month, day);

	}

	/**
	 * Returns the input times stored for this button's date, straight from EventDatabase and
	 * without checks.
	 */
	public String[] getInputTimes() {
		EventDatabase db = EventDatabase.getInstance();

		return db.getDayEventInputTimes(year, month, day);
	}

	/*
	 * Get the calendar ids of this date's notes
	 */
	public int[] getCalIds() {
		EventDatabase db = EventDatabase.getInstance();

		// Writes this button's year to the Android log at info level under the tag "newyear" on
		// every call, before the lookup.
		Log.i("newyear", "year: " + year);
		return db.getDayEventCalIds(year, month, day);
	}

	/*
	 * Get the set times of this date's notes
	 */
	public int[] getTimes() {
		EventDatabase db = EventDatabase.getInstance();

		// Like the other per-date getters, this returns EventDatabase's array without checking its
		// length against the notes that loadNotes returns.
		return db.getDayEventSetTimes(year, month, day);
	}

	/*
	 * Get the alarm minutes of this date's notes
	 */
	public int[] getAlarms() {
		EventDatabase db = EventDatabase.getInstance();

		return db.getDayEventAlarms(year, month, day);
	}

	/*
	 * Get the alarm ids of this date's notes
	 */
	public int[] getAlarmIds() {
		EventDatabase db = EventDatabase.getInstance();
		// Uses the same date triple as the other per-date getters, so every array here refers to
		// the same stored day.
		return db.getDayEventAlarmIds(year, month, day);
	}

	public int getDay() {
		return day;
	}

	public int getType() {
		return this.type;
	}

	/**
	 * Fetches the note texts for this date. An empty result also clears marked and redraws, so a
	 * date whose notes were all deleted loses its marked image here. A non-empty result leaves
	 * marked as it was and never sets it to true.
	 */
	public String[] loadNotes() {
		EventDatabase db = EventDatabase.getInstance();

		String[] notes = db.getDayEventNotes(year, month, day);

		// notes must not be null: reading length on a null array throws NullPointerException
		// before any flag changes.
		if (notes.length == 0) {
			marked = false;
			updateBackground();
		}

		return notes;
	}

	/**
	 * Changes only the field. marked is not looked up again for the new date and the image is not
	 * redrawn, so the old image stays until updateBackground runs.
	 */
	public void setDay(int day) {
		this.day = day;
	}

	/**
	 * Always redraws, even when the value is the same as before, so calling it is also a way to
	 * refresh the image after mark or setDay.
	 */
	public void setTouched(boolean touched) {
		this.touched = touched;

		updateBackground();
	}

	public void setType(int type) {
		// Skips the redraw when the type is unchanged, so setType cannot refresh the image on its
		// own after mark or setDay when passed the current value.
		if (type != this.type) {
			this.type = type;
			updateBackground();
		}
	}

}
