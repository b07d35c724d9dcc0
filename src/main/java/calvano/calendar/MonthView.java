package calvano.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Timer;

/**
 * Month grid: top bar, weekday header, 5 or 6 week rows of seven DayButtons between side spacers,
 * bottom bar, then a detail row and panel that are filled when a day is tapped.
 */
public class MonthView extends FrameLayout implements View.OnClickListener {

	Context context;
	boolean initialized = false;
	boolean open = false;
	int month;
	Bitmap background = null;
	Timer refreshTimer = new Timer();
	LinearLayout rootLayout;
	LinearLayout weekdayRow;
	LinearLayout weekContainer;
	LinearLayout[] weekRows = null;
	LinearLayout detailRow;
	LinearLayout detailPanel;
	DayButton[] cells;
	DayButton selectedCell = null;
	DayScheduleView dayDetail;
	ImageButton[] weekdayButtons;
	ScrollView scrollView = null;
	int[] cellLocation;

	public MonthView(Context context, int month, ScrollView sv) {
		super(context);
		this.context = context;
		this.month = month;
		this.scrollView = sv;
		initView(context);
	}
	
	/**
	 * Index 0..6 maps Sunday..Saturday; any other value gets the blank icon.
	 */
	private int dayIconRes(int index) {
		return
		index == 0? 
		R.drawable.day_sun: index == 1? 
		R.drawable.day_mon: index == 2? 
		R.drawable.day_tue: index == 3? 
		R.drawable.day_wed: index == 4? 
		R.drawable.day_thu: index == 5? 
		R.drawable.day_fri: index == 6? 
		R.drawable.day_sat: R.drawable.day_blank;
	}
	
	private void buildLayout(Context context) {
		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		weekdayRow = new LinearLayout(context);
		weekdayRow.setOrientation(LinearLayout.HORIZONTAL);
		
		weekdayButtons = new ImageButton[7]; // days of a week
		
		weekdayButtons[0] = new ImageButton(context);
		weekdayButtons[0].setBackgroundResource(dayIconRes(0)); // set background
		// Measured once at screen size so its width can size the side padding before the real
		// header buttons are created.
		weekdayButtons[0].measure(MainActivity.instance.screenSize.x, MainActivity.instance.screenSize.y);
		
		// cell padding
		// (screen size - total size of buttons) / number of padding
		int paddingLeft = (MainActivity.instance.screenSize.x - weekdayButtons[0].getMeasuredWidth() * 7) / 4;
		// Example: width 1080 and button width 120 give (1080 - 840) / 4 = 60 on each side.
		// Integer division drops the remainder.
		int paddingRight = (MainActivity.instance.screenSize.x - weekdayButtons[0].getMeasuredWidth() * 7) / 4;
		// One sixth of 1/3.5 of the screen height; e.g. 1920 / 3.5 = 548.57, / 6 = 91.
		int paddingHeight = (int) (((double) MainActivity.instance.screenSize.y / 3.5) / 6); // height of one of 6 rows
		
		// initialize day buttons
		for (int i = 0; i < weekdayButtons.length; i++) {
			weekdayButtons[i] = new ImageButton(context);
			weekdayButtons[i].setBackgroundResource(dayIconRes(i));
			// The space between the spacers is divided by 6.9; e.g. 1080 - 120 = 960, 960 / 6.9 =
			// 139.
			weekdayButtons[i].setLayoutParams(
				new LinearLayout.LayoutParams(
					(int) (((double) MainActivity.instance.screenSize.x - (paddingLeft + paddingRight)) / 6.9),
					(int) (((double) MainActivity.instance.screenSize.y / 3.5) / 6))); // 6 rows per height
		}
		
		ImageButton view1 = new ImageButton(context);
		view1.setBackgroundResource(R.drawable.side2px);
		weekdayRow.addView(view1, paddingLeft, paddingHeight);
		
		for (int i = 0; i < weekdayButtons.length; i++) {
			weekdayRow.addView(weekdayButtons[i]);
		}
		
		ImageButton view2 = new ImageButton(context);
		view2.setBackgroundResource(R.drawable.side2px);
		weekdayRow.addView(view2, paddingRight, paddingHeight);
		
		weekContainer = new LinearLayout(context);
		weekContainer.setOrientation(LinearLayout.VERTICAL);
		
		ImageButton topBar = new ImageButton(context);
		topBar.setBackgroundResource(R.drawable.day_topbar);
		// Half a row high; e.g. 548 / 12 = 45.
		topBar.setLayoutParams(
			new LinearLayout.LayoutParams(
				MainActivity.instance.screenSize.x,
				((int) ((double) MainActivity.instance.screenSize.y / 3.5)) / 12));
		weekContainer.addView(topBar);
		weekContainer.addView(weekdayRow);
		Calendar calendar = MainActivity.calendar; // used to mark today's date
		// cells holds exactly rows times 7, and the week loop below fills every slot, so no entry
		// stays null.
		weekRows = new LinearLayout[weekRowCount(MainActivity.currentYear, month)];
		cells = new DayButton[weekRows.length * 7]; // total number of cells to display dates (7 days times how many weeks)
		int day = 1; // next day of month to place
		int cellNum = 0; // current cell index
		int offset = weekdayOffset(MainActivity.currentYear, month);
		for (int week = 0; week < weekRows.length; week++) {
			weekRows[week] = new LinearLayout(context);
			weekRows[week].setOrientation(LinearLayout.HORIZONTAL); // directs side by side
			weekRows[week].setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
			
			ImageButton view3 = new ImageButton(context);
			view3.setBackgroundResource(R.drawable.side2px);
			view3.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
			weekRows[week].addView(view3, paddingLeft, paddingHeight);
			
			// cellNum is not reset per week, so each row takes the next seven slots.
			for (; cellNum < ((week + 1) * 7); cellNum++) { // where to stop
				// Cells before the first weekday and after the last day get day 0 and no click
				// listener, so they never react to taps.
				if (cellNum < offset || day > daysInMonth(MainActivity.currentYear, month)) { // before the month's first weekday or past its last day: blank cell
					cells[cellNum] = new DayButton(context, MainActivity.currentYear, month, 0);
				} else {
					cells[cellNum] = new DayButton(context, MainActivity.currentYear, month, day); // set the day number
					// compare to today's date
					if (calendar.get(Calendar.MONTH) == (month - 1) && 
						calendar.get(Calendar.DAY_OF_MONTH) == day && MainActivity.currentYear == calendar.get(Calendar.YEAR)) {
						cells[cellNum].setType(2); // set as today's calendar date
					} else if (cellNum % 7 == 0 || cellNum % 7 == 6) {
						cells[cellNum].setType(1); // set as Sun and Sat date
					}
					cells[cellNum].setOnClickListener(this); // can click
					++day;
				}
				cells[cellNum].setLayoutParams(new LinearLayout.LayoutParams(
					(int) (((double) MainActivity.instance.screenSize.x - (paddingLeft + paddingRight)) / 6.9), 
					((int) ((double) MainActivity.instance.screenSize.y / 3.5)) / 6));
				weekRows[week].addView(cells[cellNum]);
			}
			
			ImageButton view4 = new ImageButton(context);
			view4.setBackgroundResource(R.drawable.side2px);
			view4.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
			weekRows[week].addView(view4, paddingRight, paddingHeight);
			weekContainer.addView(weekRows[week], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		
		ImageButton underBar = new ImageButton(context);
		underBar.setBackgroundResource(R.drawable.day_underbar);
		underBar.setLayoutParams(
			new LinearLayout.LayoutParams(
				MainActivity.instance.screenSize.x,
				((int) ((double) MainActivity.instance.screenSize.y / 3.5)) / 12));
		weekContainer.addView(underBar);
		
		detailRow = new LinearLayout(context);
		detailRow.setOrientation(LinearLayout.HORIZONTAL);
		
		detailPanel = new LinearLayout(context);
		detailPanel.setOrientation(LinearLayout.VERTICAL);
		
		// display all layouts into main layout
		rootLayout.addView(weekContainer);
		rootLayout.addView(detailRow);
		rootLayout.addView(detailPanel);
		// display MonthView into FrameLayout
		addView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	private int daysInMonth(int year, int month) {
		Calendar cal = new GregorianCalendar();
		// The calendar starts at today's date, so day 1 must be set; otherwise a day 31 in a
		// 30-day month would roll into the next month. Fields resolve only when read, so the order
		// of the sets does not matter.
		cal.set(Calendar.MONTH, month - 1); // months of year are 0~11
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH); // last day of the Calendar
	}
	
	private void initView(Context context) {
		buildLayout(context);
	}
	
	/**
	 * Return number of week for a month. Sometimes 5, sometimes 6.
	 */
	private int weekRowCount(int year, int month) {
		Calendar cal = new GregorianCalendar();
		cal.set(Calendar.MONTH, month - 1); // months of year are 0~11
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// Five rows hold 35 cells. A sixth is needed when offset + days exceeds 35: 30 days from
		// Saturday (36), or 31 days from Friday or Saturday (36, 37). This never returns 4, so a
		// 28-day February starting on Sunday gets a trailing blank row.
		if (daysInMonth(year, month) == 30 && weekdayOffset(year, month) == 6
				|| daysInMonth(year, month) == 31 && weekdayOffset(year, month) > 4) {
			return 6;
		}
		return 5;
	}
	
	/**
	 * Return weekday offset for a month.
	 */
	public int weekdayOffset(int year, int month) { // starts with 0 (Sun) ~ 6 (Sat)
		Calendar cal = new GregorianCalendar();
		cal.set(Calendar.MONTH, month - 1); // months of year are 0~11
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		int firstDay = cal.get(Calendar.DAY_OF_WEEK); // weekdays are 1~7
		switch (firstDay) {
			case Calendar.SUNDAY:
				return 0;
			case Calendar.MONDAY:
				return 1;
			case Calendar.TUESDAY:
				return 2;
			case Calendar.WEDNESDAY:
				return 3;
			case Calendar.THURSDAY:
				return 4;
			case Calendar.FRIDAY:
				return 5;
			case Calendar.SATURDAY:
				return 6;
			default:
				return 0;
		}
	}
	
	public boolean isOpen() {
		return open;
	}
	
	// selecting date
	@Override
	public void onClick(View v) {
		// getState() runs on every click, before isOpen() is checked. The click is handled
		// only when it returns 0 and the view is open.
		if (MainActivity.getState() == MainActivity.STATE_IDLE && isOpen()) {
			for (int i = 0; i < cells.length; i++) {
				if (v == cells[i]) {
					Log.i("widget_push", "in");
					DayButton dayButton = cells[i];
					// Every branch marks the tapped cell; only a different cell clears the old
					// one, so at most one cell stays touched.
					if (selectedCell == null) {// first time select only one
						dayButton.setTouched(true);
						selectedCell = dayButton;
					} else if (v == selectedCell) { // select the same
						dayButton.setTouched(true);
						selectedCell = dayButton;
					} else { // select another one
						dayButton.setTouched(true);
						selectedCell.setTouched(false);
						selectedCell = dayButton;
					}
					// display schedule in detail row and panel
					dayDetail = new DayScheduleView(context);
					dayDetail.buildInputRow(context, detailRow, detailPanel, dayButton);
					dayDetail.buildDayRows(context, detailPanel, detailRow, dayButton);
					
					// moving to the selected row
					cellLocation = new int[2];
					detailPanel.getLocationOnScreen(cellLocation);
					Log.i("scroll", "in" + cellLocation[1] + "sv:" + MainActivity.instance.screenSize.y);
					// Scrolls only when the panel's top lies below the screen height; post runs
					// the scroll after this click handler returns.
					if (cellLocation[1] > MainActivity.instance.screenSize.y) {
						scrollView.post(new ScrollToSelected(this));
					}
					break;
				}
			}
		}
	}

	public void setOpen(boolean open) {
		this.open = open;
	}
	
}
