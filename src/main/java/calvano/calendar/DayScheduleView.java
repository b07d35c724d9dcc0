/*
 * Builds, animates and saves a single day's event list inside the scrolling month calendar, and
 * writes events and reminders to the Android calendar provider. buildInputRow makes the date
 * header with its input field, and buildDayRows turns a DayButton's titles, times, alarms and
 * calendar ids into parallel arrays with one row view per event. startEdit and closeEditor split
 * the months and rows between the top and bottom month layouts and capture each part into a
 * sprite. They then run a 600 ms animation whose callback object finishes the change. startEdit
 * stores savedScrollY and closeEditor reads it back. insertEvent, updateEvent and deleteEvent go
 * through the ContentResolver, and refreshWidget asks every placed widget to redraw.
 */
package calvano.calendar;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Every GestureDetector callback at the end of the class does nothing, and each boolean one
 * returns false, so none of them consumes a gesture.
 */
public class DayScheduleView extends MainActivity implements GestureDetector.OnGestureListener{

    /**
     * The day whose rows closeEditor rebuilds; its month (1-based) also sets selectedPosition
     * there.
     */
    DayButton currentDay;
    /**
     * closeEditor replaces this with a new TimeInputPanel each time, and startEdit passes its
     * contentLayout to addDoneButton, so it must be set before startEdit runs.
     */
    TimeInputPanel timePanel;
    /**
     * Created by buildInputRow and made non-focusable, so a tap reaches its click listener instead
     * of opening the keyboard.
     */
    EditText inputField;
    
    /**
     * Per-row views indexed like titles; buildDayRows reallocates them on every call, sizing
     * timeLabels from startTimes and the rest from titles.
     */
    TextView[] titleViews, timeLabels;
    /**
     * dateStrings comes from getInputTimes and is passed with the matching title to getNoteDone,
     * so both arrays must have one entry per row.
     */
    String[] titles, dateStrings;
    /**
     * startTimes holds minutes after midnight, with -1 for an untimed entry; alarmMinutes holds
     * minutes before the start; colorCodes holds the calendar ids that pick each row's colour
     * drawable.
     */
    int[] alarmValues, startTimes, alarmMinutes, colorCodes;
    
    LinearLayout[] rowLayouts, rowContainers;
    RelativeLayout[] cellLayouts, titleContainers, timeContainers, alarmContainers;
    ImageView[] colorIcons;
    Button[] alarmButtons;
    TextView[] alarmLabels;
    
    /**
     * Computed once when the class loads, so MainActivity.instance and its screenSize must already
     * be set by then; a rotation later does not change these values.
     */
    static final float screenWidth = instance.screenSize.x;
    static final float screenHeight = instance.screenSize.y;
    /**
     * Fixed fractions of the screen width; on a 1080 px wide screen they are 540, 324, 270, 756
     * and 864.
     */
    static final int halfWidth = (int) (screenWidth * 0.5);
    static final int widthThirtyPercent = (int) (screenWidth * 0.3);
    static final int quarterWidth = (int) (screenWidth * 0.25);
    static final int widthSeventyPercent = (int) (screenWidth * 0.7);
    static final int widthEightyPercent = (int) (screenWidth * 0.8);
    /**
     * Static and shared by every instance; the constructor lowers it and every text view built
     * here uses it in sp.
     */
    static int textSize = 30;  
    
    String inputText = "";
    int rowHeight = 80;
    boolean isReady = false;
    boolean isAnimating = false;
    boolean isDragging = false;
    boolean isEditing = false;
    /**
     * Index of the row being edited: rows before it stay above it, and rows after it go into the
     * bottom layout.
     */
    int editPosition = 0;
    /**
     * Width in pixels of the swiped-open part of the edited row; startEdit shifts editContainer
     * and the display box left by screenWidth minus this value.
     */
    double editOffset = 0;
    int editHeight = 0;
    
    float touchStartX;
    float touchStartY;
    float touchDelta;
    
    /**
     * headerRow is rebuilt by buildInputRow and reused by the layout methods; buttonContainer
     * receives a new done row on each addDoneButton call; headerBar is put above it only in edit
     * mode.
     */
    LinearLayout headerRow, buttonContainer, editRow, editorLayout, headerBar;
    LinearLayout buttonRow;
    RelativeLayout todoContainer, editContainer;
    
    /**
     * Measures text in pixels, which is why its size is always textSize multiplied by the display
     * density.
     */
    Paint measurePaint;
    Typeface fontFace;
    String lastQuery;
    
    /**
     * Zero-based month index (month - 1), static so every instance sees the same selection.
     */
    static int selectedPosition = 0;
    
    int spareX = 0;
    int editEventId = 0;
    int spareZ = 0;


    /**
     * Shrinks the shared textSize until a fixed sample string of 28 characters fits in 60% of the
     * screen width, and loads the typeface used by every text view here.
     */
    public DayScheduleView(Context context){
    	
		TextView test = new TextView(context);
		test.setTypeface(fontFace);
		// Text view sizes are in sp but Paint sizes are in pixels, so the density turns one into
		// the other for measuring.
		float densityMultiplier = context.getResources().getDisplayMetrics().density;        
        measurePaint = new Paint();
        measurePaint.setTextSize(textSize * densityMultiplier);
        test.setTextSize(textSize);
        
        fontFace = Typeface.createFromAsset(context.getAssets(), "fonts/nanumgothic.ttf");

        String string = "aaaaaaaaaaaaaaaaaaaaaaaaaaaa";
        
		test.setText(string);
		
        float textWidth = measurePaint.measureText(test.getText().toString());
        
        // shrink the text size until the sample string fits in 60% of the screen width
        while(textWidth > (screenWidth * 0.6)){
           	
           	// Each pass measures at the current size and then decrements, so the loop ends one
           	// step below the last size measured; if the size of 30 already fits, the loop never
           	// runs and textSize stays 30.
           	Log.i("font", Integer.toString(textSize));
           	test.setTextSize(textSize);
            measurePaint.setTextSize(textSize * densityMultiplier);
            textWidth = measurePaint.measureText(test.getText().toString());
            textSize--;
            
        }

    }

    
    
    /**
     * Fills topMonthsLayout with every month up to position and bottomMonthsLayout with the
     * following months, clearing monthsLayout so those views can be moved into the other two
     * layouts.
     */
    protected int layoutMonthsAround(int position){
	    	
    	topMonthsLayout.removeAllViews();
    	bottomMonthsLayout.removeAllViews();
    	monthsLayout.removeAllViews();
    	
    	int topHeight = 0;
    	    	
		// Each step inserts at index 0, first the open view and then the button above it, so the
		// final order runs from month 0 down to position with each button directly over its view.
		for(int i = position; i >= 0; i--){
			
			if(monthViews[i].isOpen()){
				
				topMonthsLayout.addView(monthViews[i], 0);
				topHeight += measureView(monthViews[i]).y;
				
			}
			topMonthsLayout.addView(monthButtons[i], 0, monthParams);
			topHeight += monthParams.height;
							
		}

		int bottomHeight = 0;
    	
		// Later months are appended in order, button then open view, until their height passes
		// twice maxMonthHeight; with maxMonthHeight 1000 the loop stops after the month that takes
		// the total above 2000.
		for(int i = position + 1; i < monthButtons.length; i++){
			
			bottomMonthsLayout.addView(monthButtons[i], monthParams);
			bottomHeight += monthParams.height;
			
			if(monthViews[i].isOpen()){
				
				bottomMonthsLayout.addView(monthViews[i]);
				bottomHeight += measureView(monthViews[i]).y;
				
			}
			
			if(bottomHeight > maxMonthHeight * 2){
				
				break;
				
			}
		}

        // The result is always 0 whatever heights were summed; the callers here ignore it.
        return 0;
			
	 }

   
   /**
    * time is minutes after midnight, and a negative value makes an all-day event; month is 1-based
    * and shifted for Calendar. Returns the id of the new event row.
    */
   public int insertEvent(String title, int time, int alarm, int year, int month, int day, int calID, String timeZone){
		
		ContentResolver cr = instance.getContentResolver();
		ContentValues values = new ContentValues();
		Calendar startTime, endTime;
		int startHour, startMinute;
		long eventStartTime, eventEndTime;
		
		startTime = Calendar.getInstance();
		endTime = Calendar.getInstance();
		
		// For example time 570 gives 9:30, and the event runs 9:30 to 10:30.
		startHour = time / 60;
		startMinute = time % 60;
		
		
		if(time < 0){
			
			// All-day entries are stored at 12:00 to 13:00 local time on the given day.
			values.put(Events.ALL_DAY, 1);
			
			startTime = Calendar.getInstance();
			startTime.set(year, month - 1, day, 12, 0, 0);
			
			eventStartTime = startTime.getTimeInMillis();
			
			endTime = Calendar.getInstance();
			endTime.set(year, month - 1, day, 13, 0, 0);
			
			eventEndTime = endTime.getTimeInMillis();
			
		}else{
			
			startTime = Calendar.getInstance();
			// set() does not touch the millisecond field, so the stored start keeps the
			// milliseconds of the current time.
			startTime.set(year, month - 1, day, startHour, startMinute, 0);
			
			eventStartTime = startTime.getTimeInMillis();
			
			endTime = Calendar.getInstance();
			// Calendar is lenient, so a start at hour 23 puts the end at hour 24, which rolls over
			// to 00:xx on the next day.
			endTime.set(year, month - 1, day, startHour + 1, startMinute, 0);
			
			eventEndTime = endTime.getTimeInMillis();
			
		}

		values.put(Events.DTSTART, eventStartTime);
		values.put(Events.DTEND, eventEndTime);
		values.put(Events.TITLE, title);
		values.put(Events.DESCRIPTION, "Made from Flip Calendar");
		values.put(Events.CALENDAR_ID, calID);
		values.put(Events.EVENT_TIMEZONE, timeZone);		
		
		if(alarm > 0){
			
			values.put(Events.HAS_ALARM, 1);
			
		}else{
			
			values.put(Events.HAS_ALARM, 0);
			
		}
		
		Uri uri = cr.insert(Events.CONTENT_URI, values);
		
		// The provider returns the new event's URI, and its last path segment is the numeric event
		// id used for the reminder below.
		int calEventID = Integer.parseInt(uri.getLastPathSegment());
		
	
		// A reminder row is added only for a positive alarm, as an alert that many minutes before
		// the start.
		if(alarm > 0){
			
         	ContentResolver cr2 = instance.getContentResolver();
         	ContentValues values2 = new ContentValues();
         	
		    values2.put(Reminders.MINUTES, alarm);
			values2.put(Reminders.EVENT_ID, calEventID);
			values2.put(Reminders.METHOD, Reminders.METHOD_ALERT);

			cr2.insert(Reminders.CONTENT_URI, values2);
         	
		}
		
		return calEventID;

	}
    
    
    
	/**
	 * Measures a detached view at exactly the screen width and at most ten screen heights,
	 * returning the width and height it asked for.
	 */
	protected Point measureView(View v){
		
		Point viewSize = new Point();
		
	    v.measure(MeasureSpec.makeMeasureSpec(MainActivity.instance.screenSize.x, MeasureSpec.EXACTLY),
	          MeasureSpec.makeMeasureSpec(MainActivity.instance.screenSize.y * 10, MeasureSpec.AT_MOST));
	    
	    viewSize.x = v.getMeasuredWidth();
	    viewSize.y = v.getMeasuredHeight();
	    
	    return viewSize;
	    
	}
	
	
	
	/**
	 * Posting the runnable delays the scroll reset until the scroll view has handled its pending
	 * layout.
	 */
	protected void restoreScroll(){
		
    	scrollView.post(new ScrollCloseRunnable(this));
	
	}
	
	
	
	/**
	 * The id given as calID is appended to Events.CONTENT_URI, so it names one event row, which
	 * the provider deletes; the number of rows removed is only logged.
	 */
	public void deleteEvent(int calID, int timeConfig){
		
		ContentResolver cr = instance.getContentResolver();
		ContentValues values = new ContentValues();
		
		Uri deleteUri = null;
        deleteUri = ContentUris.withAppendedId(Events.CONTENT_URI, calID);
		
        int rows = instance.getContentResolver().delete(deleteUri,null,null);
        
        Log.i("MyActivity", "Rows deleted: " + rows);
		
	}
	

	
	/**
	 * Puts everything back into the single monthsLayout: dayContainer, then each month button,
	 * with the selected month's rows rebuilt and the other months' views added only when open.
	 */
	protected void rebuildMonthsLayout(Context context){

		topMonthsLayout.removeAllViews();
    	bottomMonthsLayout.removeAllViews();
    	monthsLayout.removeAllViews();
    	
    	monthsLayout.addView(dayContainer);
    	
    	for(int i = 0; i < monthButtons.length; i++){
    		
    		monthsLayout.addView(monthButtons[i], monthParams);
    		
    		if(i == selectedPosition){
    			
    			// buildDayRows adds the rows to detailPanel before headerRow goes into detailRow;
    			// headerRow must have no parent here or addView throws, which the clears above
    			// ensure when it sat in the top layout.
    			buildDayRows(context, monthViews[i].detailPanel, monthViews[i].detailRow, currentDay);
    			monthViews[i].detailRow.addView(headerRow);
    			monthsLayout.addView(monthViews[i]);
    			
    		}else if(monthViews[i].isOpen()){
    			
    			monthsLayout.addView(monthViews[i]);
    			
    		}
    		
    	}
		
	}
		
	
	
	/**
	 * Closes the editor with an animation: it rebuilds the rows for currentDay, captures the top
	 * part, the bottom part and the editor, and starts a 600 ms run whose CloseCallback finishes
	 * the close.
	 */
	protected void closeEditor(Context context, LinearLayout contentLayout, LinearLayout rowParent){
		
		setState(STATE_OPENED);

	    openTodoButton.setVisibility(View.VISIBLE);
	    settingButton.setVisibility(View.VISIBLE);

		topMonthsLayout.removeAllViews();
    	bottomMonthsLayout.removeAllViews();
    	monthsLayout.removeAllViews();
    	
    	timePanel = new TimeInputPanel(context);
    	
    	// The month is 1-based, so month 3 selects index 2.
    	selectedPosition = currentDay.month - 1;

		layoutMonthsAround(selectedPosition);
		
		if(dayPanel.isEditing){
			
			dayPanel.fixedHeight = true;
			dayPanel.showEventList(context, dayContainer);
			dayPanel.showInputRow(context, dayContainer, 0);
			topMonthsLayout.addView(dayContainer, 0);
		
		}else if(dayExpanded){
			
			dayPanel.fixedHeight = true;
			dayPanel.showEventList(context, dayContainer);
			topMonthsLayout.addView(dayContainer, 0);
			
		}
		
		// buildDayRows puts the new rows into contentLayout; the two clears that follow detach
		// them so they can be added to the top and bottom layouts without addView throwing.
		buildDayRows(context, contentLayout, rowParent, currentDay);	
		
		contentLayout.removeAllViews();
    	rowParent.removeAllViews();
    	
		topMonthsLayout.addView(headerRow);
		
		if(isEditing){

			// In edit mode rows 0 to editPosition, including the edited row, go on top and the
			// rest are appended below in order; with 5 rows and editPosition 1, rows 0 and 1 go on
			// top and rows 2 to 4 go below.
			for(int i = 0; i < editPosition + 1; i++){
					
				topMonthsLayout.addView(rowContainers[i]);
				
			}
			
			for(int i = editPosition + 1; i < titles.length; i++){
		
				bottomMonthsLayout.addView(rowContainers[i], i - (editPosition + 1));
				
			}
				
		}else{
			
			// Inserting at index 0 from the last row back leaves the rows in their original order:
			// rows 2, 1 and 0 give 0, 1, 2.
			for(int i = 0; i < titles.length; i++){
				
				bottomMonthsLayout.addView(rowContainers[titles.length - 1 - i], 0);
				
			}
			
		}

		MainActivity.scrollView.resetScaling();
		
		// Rebuilt for the capture: the header bar only in edit mode, then the button container.
		editorLayout = new LinearLayout(context);
		editorLayout.setOrientation(LinearLayout.VERTICAL);
		if(isEditing){
			
			editorLayout.addView(headerBar);
			
		}
		editorLayout.addView(buttonContainer);
		
		Point contentRect, headerRect, topRect, bottomRect;
		
		contentRect = measureView(editorLayout);
		headerRect = measureView(headerRow); 
		topRect = measureView(topMonthsLayout); 
		bottomRect = measureView(bottomMonthsLayout);
		
		//draw bottom layout

		if(bottomRect.x != 0 && bottomRect.y != 0){

			Rect inRect;
			
		    if(!isEditing){

		        // Outside edit mode the bottom block starts under the header and the editor; with
		        // a header of 100, an editor of 300 and a bottom of 900 it covers 400 to 1300.
		        inRect = new Rect(0, headerRect.y + contentRect.y, bottomRect.x, headerRect.y + bottomRect.y + contentRect.y);
				
			}else{
				
		        inRect = new Rect(0, contentRect.y, bottomRect.x, bottomRect.y + contentRect.y);
				
			}
		    
	    	BoundsShape bottomRectSprite = new BoundsShape(inRect, 0, -1 * contentRect.y);
	    	bottomRectSprite.captureView(bottomMonthsLayout, MeasureSpec.makeMeasureSpec(bottomRect.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(bottomRect.y, MeasureSpec.AT_MOST));
	    	
			animator.addItem(bottomRectSprite);
	   
		}

	  //draw top layout
    	
	    Rect inRect;
	    
	    if(!isEditing){

	        // The top block ends where the header begins, so a top of 2000 with a header of 100
	        // spans -1900 to 100; in edit mode it ends at 0.
	        inRect = new Rect(0, headerRect.y - topRect.y, topRect.x, headerRect.y);
			
		}else{
			
		    inRect = new Rect(0, -1 * topRect.y, topRect.x, 0);
			
		}

	    
    	BoundsShape topRectSprite = new BoundsShape(inRect, 0, 0);
    	topRectSprite.captureView(topMonthsLayout, MeasureSpec.makeMeasureSpec(topRect.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(topRect.y, MeasureSpec.AT_MOST));
    	
		animator.addItem(topRectSprite);
				
		//draw input field

	    if(!isEditing){

	        inRect = new Rect(0, headerRect.y, contentRect.x, headerRect.y + contentRect.y);
			
		}else{
			
		    inRect = new Rect(0, 0, contentRect.x, contentRect.y);
			
		}
				
    	PageFlipSprite flipSprite;
    	
	    if(!isEditing){

	    	// The page turns about the middle of the editor's top edge, which lies under the
	    	// header outside edit mode and at 0 in edit mode.
	    	flipSprite = new PageFlipSprite(inRect, new Point(contentRect.x/2, headerRect.y));
			
		}else{
			
	    	flipSprite = new PageFlipSprite(inRect, new Point(contentRect.x/2, 0));
			
		}

    	
    	flipSprite.captureView(editorLayout, MeasureSpec.makeMeasureSpec(contentRect.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(contentRect.y, MeasureSpec.AT_MOST));
    	// Only this method flips the page sprite before adding it; startEdit adds its sprite
    	// without calling flip.
    	flipSprite.flip();
		animator.addItem(flipSprite);
		
		// This runs after every capture, since the captures need the views in the top and bottom
		// layouts.
		restoreMonthsLayout();
		
		// When the content would end above the bottom of the viewport, the target scroll moves up
		// by the gap: an end of 3000 with maxMonthHeight 1200 and a scroll of 2000 gives -200 and
		// a target of 1800.
		int endY = topRect.y + bottomRect.y;
		int scrollY = scrollView.getScrollY();
		int scrollYt = endY - (maxMonthHeight + scrollY);

		if(scrollYt < 0){
						
			scrollTarget = scrollYt + scrollY;
						
		}else{
			
			scrollTarget = scrollY;
			
		}
		
		// Scrolling stays off while the sprites run; CloseCallback receives control when the
		// animation ends.
		scrollView.setEnabled(false);
		
				
		if(isEditing){
			
			// The scroll offset is minus the top block height plus savedScrollY, and outside edit
			// mode the header height is added back: a top of 1900 with 400 saved gives -1500, or
			// -1400 with a header of 100.
			if(savedScrollY == 0){
		
				animator.setScroll(0, -topRect.y); 
				
			}else{
				
				animator.setScroll(0, -(topRect.y - savedScrollY));
				
			}
			
		}else{
			
			if(savedScrollY == 0){
				
				animator.setScroll(0, -topRect.y + headerRect.y);
				
			}else{
				
				animator.setScroll(0, -(topRect.y - savedScrollY) + headerRect.y);
				
			}

		}
		
		animator.setDuration(600L);  
		animator.setListener(new CloseCallback(this, context));
		animator.start();
		
		
	}
	
	
	

	
	/**
	 * Reads the day's entries from parentButton into the parallel arrays and builds one row per
	 * title in contentLayout, made of a time cell, a title cell, an alarm cell, a top overlay and
	 * a colour strip.
	 */
	public void buildDayRows(Context context, LinearLayout contentLayout, LinearLayout rowParent, DayButton parentButton){
		
		contentLayout.removeAllViews();

		dateStrings = parentButton.getInputTimes();
		startTimes = parentButton.getTimes();
		alarmMinutes = parentButton.getAlarms();
		alarmValues = parentButton.getAlarmIds();
		colorCodes = parentButton.getCalIds();
		
		titles = parentButton.loadNotes();
		titleViews = new TextView[titles.length];
		timeLabels = new TextView[startTimes.length];
		
		rowContainers = new LinearLayout[titles.length];
		cellLayouts = new RelativeLayout[titles.length];
		
		alarmButtons = new Button[titles.length];
		alarmContainers = new RelativeLayout[titles.length];
		alarmLabels = new TextView[titles.length];
		titleContainers = new RelativeLayout[titles.length];
		timeContainers = new RelativeLayout[titles.length];
		rowLayouts = new LinearLayout[titles.length];
		
		colorIcons = new ImageView[titles.length];
		
		
		for(int i = 0; i < titles.length; i++){
		
			rowContainers[i] = new LinearLayout(context);
			rowContainers[i].setOrientation(LinearLayout.HORIZONTAL);
			
			cellLayouts[i] = new RelativeLayout(context);
		                
			EventDatabase appSetting = EventDatabase.getInstance();
			
			// The drawable name is "color_" plus the synced colour of the row's calendar id;
			// getIdentifier returns 0 when no such drawable exists, and a background resource of 0
			// leaves the icon with no background.
			int resId = context.getResources().getIdentifier("color_" + appSetting.getSyncedColour(colorCodes[i]), "drawable", context.getPackageName());
	    	
		    colorIcons[i] = new ImageView(context);
	        colorIcons[i].setBackgroundResource(resId);  
		                        
	        titleViews[i] = new TextView(context);
	        titleViews[i].setTypeface(fontFace);
	        titleViews[i].setText(titles[i]);
	        titleViews[i].setTextSize(textSize);
	        
	        titleViews[i].setBackgroundColor(Color.rgb(102,102,102));
	        titleViews[i].setTextColor(Color.WHITE);
	        titleViews[i].setLineSpacing(0, 1.3f);
	        
	        // A return of 1 from getNoteDone draws the title struck through in gray.
	        if(parentButton.getNoteDone(titles[i], dateStrings[i]) == 1){
	        	
	        	titleViews[i].setPaintFlags(titleViews[i].getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	        	titleViews[i].setTextColor(Color.GRAY);
	        	
	        }
		                
			timeLabels[i] = new TextView(context); 
	        
	        timeLabels[i].setTypeface(fontFace);
	        timeLabels[i].setBackgroundColor(Color.rgb(102,102,102));
	        timeLabels[i].setTextSize(textSize);
	        
	        // The time is shown on a 12-hour clock with an AM/PM prefix: 0 gives "AM 00:00", 5
	        // gives "AM 00:05", 545 gives "AM 9:05", 720 gives "PM 12:00", 810 gives "PM 1:30" and
	        // 1440 gives "AM 12:00"; -1 leaves the label empty.
	        if(startTimes[i] == -1){
	            
            	timeLabels[i].setText("");
	            
	        }else{
	        	
	            if(startTimes[i]/60 < 12){
	            	
	            	if(startTimes[i]/60 == 0){             		
	            		
	            		if((startTimes[i]%60) == 0){
	            			
	            			timeLabels[i].setText("AM " + "00:00");
	            			
	            		}else{	
	            			
	                        timeLabels[i].setText("AM " + "00:" + String.format("%02d", startTimes[i]%60));
	            			
	            		}
	            		
	            	}else{

		            	if((startTimes[i]%60)!=0){
		             		
	            			timeLabels[i].setText("AM " + startTimes[i]/60 + ":" + String.format("%02d", startTimes[i]%60));

		                 } else{

		             		timeLabels[i].setText("AM " + startTimes[i]/60 + ":00");
		                 
		             	
		             	}
	            		
		             }
	             
	             
	            }else{
		             
		             if(startTimes[i]/60 == 24){
		            	 timeLabels[i].setText("AM " + "12" + ":00");
		             }else{
		             
		             	if(startTimes[i]/60 ==12){
		     	           
		             		if((startTimes[i]%60) != 0){
		             			timeLabels[i].setText("PM " + "12" + ":" + String.format("%02d", startTimes[i]%60));
		             		}else{
		             			timeLabels[i].setText("PM " + "12" + ":00");
		             		}
		             		
		             	}else{
		             		
			             	if((startTimes[i]%60)!= 0){
			             			timeLabels[i].setText("PM " + (startTimes[i]/60-12) + ":" + String.format("%02d", startTimes[i]%60));	
			             	}else {
			             			timeLabels[i].setText("PM " + (startTimes[i]/60-12) + ":00");
			             		}
			             	
		             		
		             	}
	            		
	             		
	             	}
	            		
	            	
	            }
		            	
	            	
	         }
	        
	    	//CellLayout CELL LAYOUTS
			
			titleContainers[i] = new RelativeLayout(context);
			titleContainers[i].setBackgroundColor(Color.rgb(102,102,102));
		
			timeContainers[i] = new RelativeLayout(context);
			timeContainers[i].setBackgroundColor(Color.rgb(102,102,102));
			
			
			alarmContainers[i] = new RelativeLayout(context);
			alarmContainers[i].setBackgroundColor(Color.rgb(102,102,102));
			
			alarmLabels[i] = new TextView(context);
			alarmLabels[i].setTypeface(fontFace);
			alarmLabels[i].setTextColor(Color.GRAY);
			alarmLabels[i].setTextSize(textSize);
			
			alarmButtons[i] = new Button(context);
			
			Log.i("alarm", "alarmdata: " + alarmMinutes[i]);
			
			// The icon is yellow while the current time falls inside the alarm window worked out
			// by isEventActive, and plain otherwise; both branches label the same way: 10080 shows
			// "7D", 2880 "2D", 1440 "1D", 30 "30", and 0 shows no icon.
			if(isEventActive(parentButton, startTimes[i], alarmMinutes[i])){
				
					if(alarmMinutes[i] == 0){
						
						alarmButtons[i].setBackgroundResource(0);
						
					}else if(alarmMinutes[i] > 10000){ //일수
						
						alarmButtons[i].setBackgroundResource(R.drawable.alarm_on_yellow);
						alarmLabels[i].setText("7D");
						
					}else if(alarmMinutes[i] > 2000){ //이틀
						
						alarmButtons[i].setBackgroundResource(R.drawable.alarm_on_yellow);
						alarmLabels[i].setText("2D");	
						
					}else if(alarmMinutes[i] > 1000){ //하루
					
						alarmButtons[i].setBackgroundResource(R.drawable.alarm_on_yellow);
						alarmLabels[i].setText("1D");						
						
					}else{
						
						alarmButtons[i].setBackgroundResource(R.drawable.alarm_on_yellow);
						alarmLabels[i].setText(alarmMinutes[i] + "");
						
					}
					
			}else{
			
				if(alarmMinutes[i] == 0){
					
					alarmButtons[i].setBackgroundResource(0);
					
				}else if(alarmMinutes[i] > 10000){ //일수
					
					alarmButtons[i].setBackgroundResource(R.drawable.alarm_on);
					alarmLabels[i].setText("7D");
					
				}else if(alarmMinutes[i] > 2000){ //이틀
					
					alarmButtons[i].setBackgroundResource(R.drawable.alarm_on);
					alarmLabels[i].setText("2D");	
					
				}else if(alarmMinutes[i] > 1000){ //하루
				
					alarmButtons[i].setBackgroundResource(R.drawable.alarm_on);
					alarmLabels[i].setText("1D");						
					
				}else{
					
					alarmButtons[i].setBackgroundResource(R.drawable.alarm_on);
					alarmLabels[i].setText(alarmMinutes[i] + "");
					
				}
				
			}

			// A non-clickable button does not consume the touch, so touches on the icon reach the
			// row's DaySwipeTouchListener.
			alarmButtons[i].setClickable(false);		
			
			
			// Rebuilt for each row at the density-scaled text size so the width test below is in
			// pixels, like screenWidth.
			measurePaint = new Paint();
			float densityMultiplier = context.getResources().getDisplayMetrics().density;        
			measurePaint.setTextSize(textSize * densityMultiplier);
			
			RelativeLayout.LayoutParams timeParams, titleParams, titleAltParams, timeAltParams, alarmParams, cellAltParams;
			RelativeLayout.LayoutParams timeLabelParams, alarmLabelParams;
			FrameLayout.LayoutParams rowParamsPortrait;
			
			// long titles get a double-height row
			if(measurePaint.measureText(titleViews[i].getText().toString()) >= screenWidth * 1.2){
			
				timeParams = new RelativeLayout.LayoutParams((int)(screenWidth * 0.65), (int)(screenHeight/6.5));
				timeAltParams = new RelativeLayout.LayoutParams((int)(screenWidth * 0.22),(int)(screenHeight/6.5));
				titleAltParams = new RelativeLayout.LayoutParams((int)(screenWidth * 0.13),(int)(screenHeight/6.5));
				cellAltParams = new RelativeLayout.LayoutParams((int)(screenWidth * 0.03),(int)(screenHeight/6.5));
				cellAltParams.addRule(RelativeLayout.CENTER_VERTICAL);
				titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
				rowParamsPortrait = new FrameLayout.LayoutParams((int)screenWidth, (int)(screenHeight/6.5));
				
			}else{
				
				timeParams = new RelativeLayout.LayoutParams((int)(screenWidth * 0.65), (int)(screenHeight/13));
				timeAltParams = new RelativeLayout.LayoutParams((int)(screenWidth * 0.22),(int)(screenHeight/13));
				titleAltParams = new RelativeLayout.LayoutParams((int)(screenWidth * 0.13),(int)(screenHeight/13));
				cellAltParams = new RelativeLayout.LayoutParams((int)(screenWidth * 0.03),(int)(screenHeight/13));
				titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
				rowParamsPortrait = new FrameLayout.LayoutParams((int)screenWidth, (int)(screenHeight/13));
				
			}
					
			timeLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			timeLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			timeLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
			// The cells run side by side by their left margins: time in the first 22% of the
			// width, title in the next 65% from 22%, and alarm in the last 13% from 87%; the
			// colour strip takes 3% at the left edge.
			timeLabelParams.setMargins((int)((screenWidth*0.2)/5), 0, 0, 0);
			
			timeParams.setMargins((int)(screenWidth*0.22), 0, 0, 0);
			
			titleAltParams.setMargins((int)(screenWidth*0.87), 0, 0, 0);
			
			alarmParams = new RelativeLayout.LayoutParams((int)(screenWidth*0.038), (int)(screenWidth*0.038));
			alarmParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			alarmParams.addRule(RelativeLayout.CENTER_VERTICAL);

			alarmLabelParams = new RelativeLayout.LayoutParams((int)(screenWidth  * 0.08), (int)((screenHeight/13)/2));
			alarmLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			alarmLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
			// The alarm label sits at the right of its cell, pushed down by two thirds of a short
			// row so it appears under the icon.
			alarmLabelParams.setMargins(0, (int)((screenHeight/13)/1.5), 0, 0);

			titleContainers[i].addView(titleViews[i], titleParams);
		    timeContainers[i].addView(timeLabels[i], timeLabelParams); 
		    alarmContainers[i].addView(alarmButtons[i], alarmParams);
		    alarmContainers[i].addView(alarmLabels[i], alarmLabelParams);			
		    
		    todoContainer = new RelativeLayout(context);
		    todoContainer.setBackgroundResource(R.drawable.dummy_todo);
		    
			// The overlay spans the full width at the top of the cell, on top of the three columns
			// added before it.
			RelativeLayout.LayoutParams todoParams = new RelativeLayout.LayoutParams((int)screenWidth, LayoutParams.WRAP_CONTENT);
			todoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			
			
		    //CELL LAYOUT
		    
			cellLayouts[i].addView(timeContainers[i], timeAltParams); 
			cellLayouts[i].addView(titleContainers[i], timeParams);    
			cellLayouts[i].addView(alarmContainers[i], titleAltParams);   
			cellLayouts[i].addView(todoContainer, todoParams);
			cellLayouts[i].addView(colorIcons[i], cellAltParams);	
			
		    //ROW LAYOUT
		    
			rowContainers[i].addView(cellLayouts[i]);
			
			editContainer = new RelativeLayout(context);
			
			// Each row gets its own listener with its index, and the listener is given this
			// object, the layouts and the day so it can start an edit on that row.
			rowContainers[i].setOnTouchListener(new DaySwipeTouchListener(this, context, i, contentLayout, parentButton, rowParent));

		    contentLayout.addView(rowContainers[i], rowParamsPortrait);

		}

	}
	

	/**
	 * Appends a full-width done button, a row of screenHeight/11, to buttonContainer; each call
	 * adds a further row, and a tap goes to SaveEventClickListener with the day and layouts.
	 */
	public void addDoneButton(Context context, LinearLayout contentLayout, DayButton parentButton, LinearLayout contentLayout2, LinearLayout rowParent){
		
		Button doneButton = new Button(context);
		
		EventDatabase appSetting = EventDatabase.getInstance();
		int colortype = appSetting.getColour();

		// Colour theme 1 uses the default drawable; any other theme uses a name with a two-digit
		// suffix, so 3 gives "btn_cal_done_t03" and 12 gives "btn_cal_done_t12", looked up in the
		// app's fixed package.
		if(colortype == 1){
			
        	doneButton.setBackgroundResource(R.drawable.btn_cal_done);
			
		}else{			
			String btnString;
			if(colortype < 10)
				btnString = "btn_cal_done_t0"+colortype;
			else
				btnString = "btn_cal_done_t"+colortype;
			
			int resId = context.getResources().getIdentifier(btnString, "drawable", "calvano.calendar");
        	doneButton.setBackgroundResource(resId);
			
		}
		
		doneButton.setOnClickListener(new SaveEventClickListener(this, parentButton,context, contentLayout2, rowParent));		
		buttonRow = new LinearLayout(context);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams((int)screenWidth, (int)(screenHeight/11));
		buttonRow.addView(doneButton, buttonParams);
		buttonContainer.addView(buttonRow);

	}
	
	

	/**
	 * Rewrites title, start, end or recurrence and the alarm flag of the event with id calID, then
	 * adjusts its reminder so it matches alarm. Time and month follow the same rules as
	 * insertEvent.
	 */
	public void updateEvent(String title, int time, int alarm, int year, int month, int day, long calID){
		
		ContentResolver cr = instance.getContentResolver();
		ContentValues values = new ContentValues();
		Calendar updateCal, endUpdateCal;
		int startHour, startMinute;
		long updateTime, updateEndTime;
		
		updateCal = Calendar.getInstance();
		endUpdateCal = Calendar.getInstance();
		
		startHour = time / 60;
		startMinute = time % 60;
		
		if(time < 0){
			
			values.put(Events.ALL_DAY, 1);
			
			updateCal = Calendar.getInstance();
			updateCal.set(year, month - 1, day, 12, 0, 0);
			
			updateTime = updateCal.getTimeInMillis();
			
			endUpdateCal = Calendar.getInstance();
			endUpdateCal.set(year, month - 1, day, 13, 0, 0);
			
			updateEndTime = endUpdateCal.getTimeInMillis();
			
		}else{
			
			// Set to 0 here so that an event that was all-day becomes timed again, which
			// insertEvent does not need to do.
			values.put(Events.ALL_DAY, 0);
			
			updateCal = Calendar.getInstance();
			updateCal.set(year, month - 1, day, startHour, startMinute, 0);
			
			updateTime = updateCal.getTimeInMillis();
			
			endUpdateCal = Calendar.getInstance();
			endUpdateCal.set(year, month - 1, day, startHour + 1, startMinute, 0);
			
			updateEndTime = endUpdateCal.getTimeInMillis();
			
		}
		
		values.put(Events.TITLE, title);
		values.put(Events.DTSTART, updateTime);

	    EventDatabase appSetting = EventDatabase.getInstance();
		   
		Log.i("rule", "another rule: " + appSetting.getRecursive((int)calID));
		
		// When a recurrence rule is stored for this id it is written as RRULE and DTEND is left
		// unchanged; otherwise the one-hour end time is written.
		if(appSetting.getRecursive((int)calID) != null){
			
			values.put(Events.RRULE, appSetting.getRecursive((int) calID));
		
		}else{
			
			values.put(Events.DTEND, updateEndTime);
			
		}
		
		if(alarm > 0){
			
			values.put(Events.HAS_ALARM, 1);
			
		}else{
			
			values.put(Events.HAS_ALARM, 0);
			
		}
		
		Uri updateUri = null;
		
		Log.i("Redit", "3" + alarm);
        
        updateUri = ContentUris.withAppendedId(Events.CONTENT_URI, calID);
        cr.update(updateUri, values, null, null);
        
		Log.i("Redit", "4");
		
        String[] projection = new String[] {Reminders._ID};
        String selection = "(event_id = ?)";
        String arg = calID + "";
        String[] selectionArgs = {arg};
        
        
		// Only the first reminder row found for the event is read; its id, or -1 when there is
		// none, chooses between updating, inserting and deleting below.
		Cursor reminderDetail = instance.getContentResolver().query(Reminders.CONTENT_URI, projection, selection, selectionArgs, null);
        
		long reminderID = -1;
		
		if(reminderDetail.moveToFirst()){
			
			reminderID = reminderDetail.getLong(0);
			
		}
		
		reminderDetail.close();
		
		// A positive alarm updates the minutes on the existing reminder or inserts a new alert;
		// zero or less deletes the existing reminder, and with no reminder nothing is done.
		if(alarm > 0){  //when alarm is to be set on the event
			
			if(reminderID > -1){ //change corresponding reminder
			
				ContentValues reminderValues = new ContentValues();
				reminderValues.put(Reminders.MINUTES, alarm);
				Uri reminderUri = ContentUris.withAppendedId(Reminders.CONTENT_URI, reminderID);
	        	cr.update(reminderUri, reminderValues, null, null);
				
			}else{ //add a reminder to the event
				
				ContentResolver cr2 = instance.getContentResolver();
	        	ContentValues values2 = new ContentValues();
	        	
			    values2.put(Reminders.MINUTES, alarm);
				values2.put(Reminders.EVENT_ID, calID);
				values2.put(Reminders.METHOD, Reminders.METHOD_ALERT);
				cr2.insert(Reminders.CONTENT_URI, values2);
				
			}
			
		}else{ //if there is no alarm for the update
			
			if(reminderID > -1){ //if there was a reminder event
			
				Uri reminderUri = ContentUris.withAppendedId(Reminders.CONTENT_URI, reminderID);
				cr.delete(reminderUri, null, null);
				
			}
			
		}

	}
	
	

	/**
	 * Opens the editor under the day header with an animation: it lays out the months, moves the
	 * rows into the top and bottom layouts, captures them with the editor and starts a 600 ms run
	 * whose OpenEditorCallback finishes the open.
	 */
	public void startEdit(DayButton position, LinearLayout contentLayout, LinearLayout rowParent, Context context){

		// The state is set before layout; closeEditor sets it back to STATE_OPENED.
		setState(STATE_NORMAL);
		
    	topMonthsLayout.removeAllViews();
    	bottomMonthsLayout.removeAllViews();
    	monthsLayout.removeAllViews();
    	
    	contentLayout.removeAllViews();
    	rowParent.removeAllViews();
		
		selectedPosition = position.month - 1;
		
    	layoutMonthsAround(selectedPosition);
		
    	if(dayPanel.isEditing){
    		
    		dayPanel.fixedHeight = true;
    		dayPanel.showEventList(context, dayContainer);
    		dayPanel.showInputRow(context, dayContainer, 0);
    		topMonthsLayout.addView(dayContainer, 0);
    	
    	}else if(dayExpanded){
    		
    		dayPanel.fixedHeight = true;
    		dayPanel.showEventList(context, dayContainer);
    		topMonthsLayout.addView(dayContainer, 0);
 		
    	}
    	
    	topMonthsLayout.addView(headerRow);
    	
		editRow = new LinearLayout(context);
		editRow.setOrientation(LinearLayout.HORIZONTAL);
		
		if(isEditing){
			
			editRow = new LinearLayout(context);
			editRow.setOrientation(LinearLayout.HORIZONTAL);

			// In edit mode the edited row is shown with a display box beside it that carries a
			// cancel button of 40% of a short row's height at its right edge.
			Button cancelEditButton = new Button(context);
			
			cancelEditButton.setBackgroundResource(R.drawable.btn_edit);
			
			editContainer.removeAllViews();
			
		    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			        (int)((screenHeight/13)*0.4), (int)((screenHeight/13)*0.4));
		    params.addRule(RelativeLayout.CENTER_VERTICAL);
		    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		    params.setMargins(0, 0, 20, 0);

		    RelativeLayout displayBox = new RelativeLayout(context);
		    displayBox.setBackgroundResource(R.drawable.btn_important);
		    displayBox.addView(cancelEditButton, params);
		    
			// The edited row moves into editContainer, which is why the loop filling the top
			// layout stops before editPosition. The swipe left editContainer inside the row, so
			// the row takes its cell back first.
			rowContainers[editPosition].removeAllViews();
			rowContainers[editPosition].addView(cellLayouts[editPosition]);
			editContainer.addView(rowContainers[editPosition]);
			
			// editContainer and the display box are shifted by the same amount; with a width of
			// 1080 and an editOffset of 200 both move 880 px left, and the box is 880 px wide.
			editContainer.setX(-1 *(int)(screenWidth - editOffset));
			displayBox.setX(-1 *(int)(screenWidth - editOffset));
			
		    FrameLayout.LayoutParams rowLayoutParams = new FrameLayout.LayoutParams((int)screenWidth, editHeight);
		    FrameLayout.LayoutParams editParams = new FrameLayout.LayoutParams((int)(screenWidth - editOffset), editHeight);
		    
			editRow.addView(editContainer, 0, rowLayoutParams);
			editRow.addView(displayBox, 1, editParams);
			
			// Rows above the edited one go on top, followed by the edit row; the rows after it are
			// appended to the bottom layout in order.
			for(int i = 0; i < editPosition; i++){
				
				topMonthsLayout.addView(rowContainers[i]);
				
			}
			
			topMonthsLayout.addView(editRow);
			
			for(int i = editPosition + 1; i < titles.length; i++){
				
				bottomMonthsLayout.addView(rowContainers[i], i - (editPosition + 1));
				
			}
			
		}else{
			
			for(int i = 0; i < titles.length; i++){
				
				bottomMonthsLayout.addView(rowContainers[titles.length - 1 - i], 0);
				
			}
			
		}

		MainActivity.scrollView.resetScaling();
		
		// This runs before editorLayout is built so that the new done row is part of
		// buttonContainer when it is measured and captured.
		addDoneButton(context, timePanel.contentLayout, position, contentLayout, rowParent);
		
		editorLayout = new LinearLayout(context);
		editorLayout.setOrientation(LinearLayout.VERTICAL);
		
		if(isEditing){
			
			editorLayout.addView(headerBar);
			
		}

		editorLayout.addView(buttonContainer);
		
		Point contentRect, headerRect, topRect, bottomRect;
		
		contentRect = measureView(editorLayout);
		headerRect = measureView(headerRow); 
		topRect = measureView(topMonthsLayout); 
		bottomRect = measureView(bottomMonthsLayout);

    	// The two buttons are hidden while the editor is open; closeEditor shows them again.
    	openTodoButton.setVisibility(View.GONE);
    	settingButton.setVisibility(View.GONE);

    	// This reads where the selected month's button ended at the last layout pass, before the
    	// view changes above are laid out.
    	int scrollYt = monthButtons[position.month - 1].getBottom();
	    
	  //draw bottom layout

		if(bottomRect.x != 0 && bottomRect.y != 0){
	    
		    // The bottom block starts under the top block, and the sprite is given the editor
		    // height as its offset.
		    Rect inRect = new Rect(0, topRect.y, bottomRect.x, topRect.y + bottomRect.y);
	    	BoundsShape bottomRectSprite = new BoundsShape(inRect, 0, contentRect.y);
	    	bottomRectSprite.captureView(bottomMonthsLayout, MeasureSpec.makeMeasureSpec(bottomRect.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(bottomRect.y, MeasureSpec.AT_MOST));
			animator.addItem(bottomRectSprite);
	   
		}

	    //draw top layout
    	
	    Rect inRect = new Rect(0, 0, topRect.x, topRect.y);
    	BoundsShape topRectSprite = new BoundsShape(inRect, 0, 0);
    	topRectSprite.captureView(topMonthsLayout, MeasureSpec.makeMeasureSpec(topRect.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(topRect.y, MeasureSpec.AT_MOST));
		animator.addItem(topRectSprite);
		
		//draw input field 
	
	    inRect = new Rect(0, topRect.y, contentRect.x, topRect.y + contentRect.y);   
    	// The editor is placed at the end of the top block and turns about the middle of its top
    	// edge.
    	PageFlipSprite flipSprite = new PageFlipSprite(inRect, new Point(contentRect.x/2, topRect.y));
    	flipSprite.captureView(editorLayout, MeasureSpec.makeMeasureSpec(contentRect.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(contentRect.y, MeasureSpec.AT_MOST));
		animator.addItem(flipSprite);
	
		restoreMonthsLayout();
		
		// Kept so that closeEditor can return the list to this scroll position.
		savedScrollY = scrollView.getScrollY();  	
		// If the editor would reach below the viewport, the target scroll moves down by the
		// overshoot: an editor from 1500 to 1900 with 800 saved and maxMonthHeight 1000 gives 100
		// and a target of 900.
		Rect newRect = new Rect(0, scrollYt, contentRect.x, scrollYt + contentRect.y);
		
    	scrollYt = newRect.bottom - (savedScrollY + maxMonthHeight);
    	
    	Log.i("highvolt", "scrollYt:" + scrollYt );
		
		if(scrollYt > 0){
						
			scrollTarget = scrollYt + savedScrollY;
						
		}else{
			
			scrollTarget = savedScrollY;
			
		}
		
		animator.setDuration(600L);
		
		if(isEditing){
			
			// The scroll starts at savedScrollY; the amount passed is the top block height less
			// savedScrollY, and outside edit mode it is also less the header height.
			animator.setScroll(savedScrollY, topRect.y - savedScrollY); 
			
		}else{
			
			animator.setScroll(savedScrollY, topRect.y - headerRect.y - savedScrollY);
			
		}
		
		MainActivity.scrollView.setEnabled(false);
		animator.setListener(new OpenEditorCallback(this, context, position, contentLayout, rowParent));
		
		animator.start();
    

	}
	
	
	
	/**
	 * Returns true when the current time lies between the alarm start and the event start on
	 * position's day; all times are minutes after midnight, formatted as "yyyy-MM-dd HH:mm" and
	 * parsed in the device's default time zone.
	 */
	public boolean isEventActive(DayButton position, int startTime, int waitTime){
		
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date current = new Date();
		
		int differenceTime;
		
		// Below 2880 the full wait is subtracted, up to 10080 half of it, and above that a
		// seventh; the matching whole days are taken off the day below, so 1440, 2880 and 10080
		// all give a start time of day equal to startTime.
		if(waitTime < 2880){

			 differenceTime = Math.abs(startTime - waitTime);
			
		}else{
			
			if(waitTime < 10080){

				differenceTime = Math.abs(startTime - waitTime/2);
				
			}else{
				
				differenceTime = Math.abs(startTime - waitTime/7);
				
			}
		}
		
		String realYearString = position.year + "";
		String realMonthString = position.month + "";
		String realStartDayString;
		String realDayString;
		
		// the alarm window starts on an earlier day
		if(startTime - waitTime < 0){

			// A window that starts on an earlier day wraps within 24 hours: startTime 30 with
			// waitTime 60 gives 30, then 1410, which is 23:30 on the day before.
			differenceTime = 1440 - differenceTime;
			
			if(waitTime < 2880){
				realStartDayString = (position.day - 1) + "";
			}else{
				if(waitTime < 10080){
					realStartDayString = (position.day - 2) + "";					
				}else{
					realStartDayString = (position.day - 7) + "";
				}
			}
			realDayString = position.day + "";
			
		}else{
			
			realDayString = position.day + "";
			realStartDayString = "";
			
		}
		
		String realStartString = differenceTime / 60 + "";
		String realStartTime2 = differenceTime % 60 + "";
		String realEndString = startTime / 60 + "";
		String realEndTime2 = startTime % 60 + "";
		
	    if(position.month < 10){
	    	realMonthString = "0" + realMonthString;
	    }
	    
	    if(position.day < 10){
	    	realDayString = "0" + realDayString;
	    }
	    
	    // Hours and minutes are padded to two digits to match HH:mm; startTime 600 with waitTime
	    // 30 gives a window from 09:30 to 10:00.
	    if(differenceTime / 60 < 10){
	    	realStartString = "0" + differenceTime / 60;
	    }
	    
	    if(differenceTime % 60 < 10){
	    	realStartTime2 = "0" + differenceTime % 60;
	    }
	  
	    if(startTime / 60 < 10){
	    	realEndString = "0" + realEndString;
	    }
    
	    if(startTime % 60 < 10){
	    	realEndTime2 = "0" + realEndTime2;
	    }
    
		String dateText1, dateText2;

		if(startTime - waitTime < 0){
			dateText1 = realYearString + "-" + realMonthString + "-" + realStartDayString + " " + realStartString + ":" + realStartTime2;
		}else{
			dateText1 = realYearString + "-" + realMonthString + "-" + realDayString + " " + realStartString + ":" + realStartTime2;			
		}
		
		dateText2 = realYearString + "-" + realMonthString + "-" + realDayString + " " + realEndString + ":" + realEndTime2;
				
		Date eventTime = null;
		Date startEventTime;
		
		try {
		
			eventTime = simpleDateFormat.parse(dateText2);
			startEventTime = simpleDateFormat.parse(dateText1);

		} catch (ParseException e) {

			e.printStackTrace();
			// A string that does not parse counts as not active rather than raising an error.
			return false;

		}

		return startEventTime.before(current) && eventTime.after(current);

	}
	
	
	
	/**
	 * Sends ACTION_APPWIDGET_UPDATE to the Widget provider with the ids of all its placed
	 * instances, so each one redraws with the current events.
	 */
	public void refreshWidget(Context context){

		Intent intent = new Intent(context, Widget.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

		// Get all IDs

		ComponentName componentName = new ComponentName( MainActivity.instance.getApplication(), Widget.class);
		int[] ids = AppWidgetManager.getInstance(MainActivity.instance.getApplication()).getAppWidgetIds(componentName);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		MainActivity.instance.sendBroadcast(intent);

	}

	
	/**
	 * Replaces headerRow with a new row, 20% a bold date label and 80% the input field, both
	 * screenHeight/13 tall, and puts it in contentLayout; other methods then use this new header.
	 */
	public void buildInputRow(Context context, LinearLayout contentLayout, LinearLayout rowParent, DayButton parentButton){

		contentLayout.removeAllViews();

		inputField = new EditText(context);
		inputField.setTypeface(fontFace);
		inputField.setHint("Enter Your Schedule");
		inputField.setFocusable(false);
		inputField.setTextSize(textSize);
		inputField.setBackgroundColor(Color.rgb(85,85,85));
		inputField.setTextColor(Color.WHITE);
		inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		inputField.setPadding((int)(screenWidth * 0.02), 0, (int)(screenWidth * 0.01), 0);
		
		
		// Because the field cannot take focus, a tap goes to ResetClickListener, which receives
		// the day and layouts.
		inputField.setOnClickListener(new ResetClickListener(this, context, parentButton, contentLayout, rowParent));
		
        RelativeLayout monthContainer = new RelativeLayout(context); 
        
        TextView monthLabel = new TextView(context);
        monthLabel.setTypeface(fontFace);
        monthLabel.setTextColor(Color.rgb(47,147,146));
        monthLabel.setTextSize(textSize);
        
        String monthString = "";
        
        // The label is a three-letter month plus a two-digit day, so March 7 gives "MAR.07"; a
        // month outside 1 to 12 leaves only the day part.
        if(parentButton.month == 1){
            monthString = "JAN";
        }else if(parentButton.month == 2){
            monthString = "FEB";
        }else if(parentButton.month == 3){
            monthString = "MAR";
        }else if(parentButton.month == 4){
            monthString = "APR";
        }else if(parentButton.month == 5){
            monthString = "MAY";
        }else if(parentButton.month == 6){
            monthString = "JUN";
        }else if(parentButton.month == 7){
            monthString = "JUL";
        }else if(parentButton.month == 8){
            monthString = "AUG";
        }else if(parentButton.month == 9){
            monthString = "SEP";
        }else if(parentButton.month == 10){
            monthString = "OCT";
        }else if(parentButton.month == 11){
            monthString = "NOV";
        }else if(parentButton.month == 12){
            monthString = "DEC";
        }
        
        if(parentButton.getDay() < 10){
            monthString += ".0" + parentButton.getDay();
        }else{
            monthString += "." + parentButton.getDay();
        }
        
    	SpannableString spanString = new SpannableString(monthString);
    	spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
    	
        monthLabel.setText(spanString);

        RelativeLayout.LayoutParams monthParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		monthParams.addRule(RelativeLayout.CENTER_VERTICAL);
		monthParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		monthParams.setMargins((int)(screenWidth*0.045), 0, 0, 0);
		
		monthContainer.addView(monthLabel, monthParams);
				
		FrameLayout.LayoutParams inputFieldParams = new FrameLayout.LayoutParams((int)(screenWidth * 0.8), (int)(screenHeight/13));
		FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams((int)(screenWidth * 0.2), (int)(screenHeight/13));
		FrameLayout.LayoutParams baseParams = new FrameLayout.LayoutParams((int)screenWidth, (int)(screenHeight/13));
		
		headerRow = new LinearLayout(context);
		headerRow.setOrientation(LinearLayout.HORIZONTAL);
		headerRow.removeAllViews();
		headerRow.setBackgroundColor(Color.rgb(85,85,85));
		headerRow.addView(monthContainer, labelParams);
		headerRow.addView(inputField, inputFieldParams);
		
		contentLayout.addView(headerRow, baseParams);
	
	}

	/**
	 * The GestureDetector callbacks are empty; those that return a value return false, so no
	 * gesture is reported as handled.
	 */
	@Override

	public void onLongPress(MotionEvent arg0) {

	}

	@Override

	public boolean onDown(MotionEvent arg0) {

		return false;

	}

	@Override

	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX,

	float velocityY) {

		return false;

	}

	@Override

	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {

		return false;

	}

	@Override

	public void onShowPress(MotionEvent arg0) {

	}

	@Override

	public boolean onSingleTapUp(MotionEvent arg0) {

		return false;

	}
	
}
