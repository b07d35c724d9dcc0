package calvano.calendar;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EventEditorView extends FrameLayout implements GestureDetector.OnGestureListener{
	
	/**
	 * Read once when the class is loaded, so MainActivity.instance must already hold its screen
	 * size by then.
	 */
	static final float screenWidth = MainActivity.instance.screenSize.x;
	static final float screenHeight = MainActivity.instance.screenSize.y;
	/**
	 * Fixed fractions of the width, e.g. a 1080 px screen gives 540, 324, 270, 756 and 864.
	 */
	static final int halfWidth = (int) (screenWidth*0.5);
	static final int thirtyPercentWidth = (int) (screenWidth*0.3);
	static final int quarterWidth = (int) (screenWidth*0.25);
	static final int seventyPercentWidth = (int) (screenWidth*0.7);
	static final int eightyPercentWidth = (int) (screenWidth*0.8);
	
	EditText inputField;
	EditText editField;
	TextView counterView;
	/**
	 * Shared by every instance and lowered by the constructor, so a later instance starts its
	 * fitting from the already reduced value.
	 */
	static int textSize = 30;
	TextView[] titleViews;
	TextView[] timeViews;
	RelativeLayout[] contentLayouts;
	LinearLayout[] rowLayouts;
	RelativeLayout backgroundLayout;
	RelativeLayout spacerLayout;
	RelativeLayout inputRow;
	RelativeLayout editRow;
	/**
	 * 0 until the first-entry help dialog has been shown; shared across instances.
	 */
	static int helpShown = 0;

	/**
	 * Characters still allowed, maxLength minus the current text length, written by
	 * CounterTextWatcher.
	 */
	int charsLeft;
	float lastTouchX;
	float lastTouchY;
	float lastTouchDistance;
	String currentText;
	String pendingText;
	boolean isEditing = false;
	int maxLength = 80;
	/**
	 * When true, the input row gets a fixed height of one thirteenth of the screen height instead
	 * of wrapping its content.
	 */
	boolean fixedHeight = false;
	boolean swiping = false;
	boolean swipingFromRight = false;
	
	/**
	 * Replaced by each show method with a paint at the current textSize times display density;
	 * CounterTextWatcher measures with it to pick the input field's line count.
	 */
	Paint measurePaint;
	static Typeface typeface;
	AlertDialog helpDialog;
		
	public EventEditorView(Context context) {
		super(context);
		
		final TextView measureView = new TextView(context);
		measureView.setTypeface(typeface);
		final float textcurrentScale = getContext().getResources().getDisplayMetrics().density;
		measurePaint = new Paint();
		// Display density converts the size to pixels for measuring, e.g. 30 at density 3 gives 90
		// px; the paint uses the default font, not the loaded typeface.
		measurePaint.setTextSize(textSize * textcurrentScale);
		measureView.setTextSize(textSize);
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/nanumgothic.ttf");
		measureView.setText("aaaaaaaaaaaaaaaaaaaaaaaaaaaa");
		float measWidth = measurePaint.measureText(measureView.getText().toString());
		// shrink the text size until the sample text fits in 60% of the screen width
		while(measWidth>screenWidth*0.6)
		{
			Log.i("font", Integer.toString(textSize));
			measureView.setTextSize(textSize);
			measurePaint.setTextSize(textSize*textcurrentScale);
			measWidth = measurePaint.measureText(measureView.getText().toString());
			// textSize drops after each measurement, so it ends below the size that fit: from 30,
			// if 30 is too wide and 29 fits, the loop measures 30 again, then 29, and leaves
			// textSize at 28.
			textSize = textSize-1;
		}
	}
	
	public void saveEvent()
	{
		String todo = inputField.getText().toString();
		EventDatabase.getInstance().insertTodo(todo);
	}

	public void showEventList(final Context context, final LinearLayout listContainer)
	{		
		listContainer.removeAllViews();
		EventDatabase database = EventDatabase.getInstance();
		// The three arrays are read by the same index j, so they must come back in the same order
		// and length.
		String[] todoEvents = database.getTodoEvents();
		String[] todoTimes = database.getTodoTimes();
		String[] todoTimesDifference = database.getTodoTimeDifferences();

	    titleViews = new TextView[todoEvents.length];
		timeViews = new TextView[todoEvents.length];
		rowLayouts = new LinearLayout[todoEvents.length];
		contentLayouts = new RelativeLayout[todoEvents.length];
				
		for(int j=0;j<todoEvents.length;j++)
		{
	    	backgroundLayout = new RelativeLayout(context);
			backgroundLayout.setBackgroundResource(R.drawable.dummy_todo);
			int done = database.getTodoDone(todoEvents[j], todoTimes[j]);
	    	int important = database.getTodoImportant(todoEvents[j],todoTimes[j]);
			rowLayouts[j] = new LinearLayout(context);
			rowLayouts[j].setOrientation(LinearLayout.HORIZONTAL);
			contentLayouts[j] = new RelativeLayout(context);
		
			titleViews[j] = new TextView(context);
			titleViews[j].setTypeface(typeface);
			titleViews[j].setText(todoEvents[j]);
			titleViews[j].setBackgroundColor(Color.rgb(102,102,102));
			titleViews[j].setTextColor(Color.WHITE);
			titleViews[j].setTextSize(textSize);
			titleViews[j].setLineSpacing(0, 1.3f);
			if(done==1)
			{
				titleViews[j].setPaintFlags(titleViews[j].getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				titleViews[j].setTextColor(Color.GRAY);
			}else{
				if(important==1)
				{
					titleViews[j].setTextColor(Color.rgb(249, 199, 74));
				}
			}

			timeViews[j] = new TextView(context);
			timeViews[j].setTypeface(typeface);
			// The difference is in seconds: 45 gives 0 minutes and Now, 1500 gives 25 mins ago,
			// 7200 gives 120 minutes and 2 hours ago, 200000 gives 3333 minutes and 2 days ago.
			int differenceInMin = (Integer.parseInt(todoTimesDifference[j])/60);
			if(differenceInMin==0)
			{
				timeViews[j].setText("Now");
			}else if(differenceInMin<60)
			{
				timeViews[j].setText((Integer.parseInt(todoTimesDifference[j])/60) + " mins ago");
			}else if(differenceInMin>=60*24)
			{
				timeViews[j].setText((Integer.parseInt(todoTimesDifference[j])/60)/60/24 + " days ago");
			}else
			{
				timeViews[j].setText((Integer.parseInt(todoTimesDifference[j])/60)/60 + " hours ago");
			}
			timeViews[j].setBackgroundColor(Color.rgb(102,102,102));
			timeViews[j].setTextColor(Color.GRAY);
			timeViews[j].setTextSize(textSize);
			
			RelativeLayout.LayoutParams timeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			timeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			measurePaint = new Paint();
			final float textcurrentScale = getContext().getResources().getDisplayMetrics().density;
			measurePaint.setTextSize(textSize * textcurrentScale);
			float textWidth = measurePaint.measureText(titleViews[j].getText().toString());
			float timeWidth = measurePaint.measureText(timeViews[j].getText().toString());
			RelativeLayout.LayoutParams titleLayoutParams;
			RelativeLayout.LayoutParams rowLayoutParams;
			
			// long titles get a double-height row with the time at the bottom
			if(textWidth>=screenWidth*1.2)
			{
				titleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				// The tall row is screenHeight/6.5, twice the normal screenHeight/13, with the
				// time moved to the bottom; it is used once the title measures 1.2 screen widths,
				// e.g. 1296 px on a 1080 px screen.
				rowLayoutParams = new RelativeLayout.LayoutParams((int) (screenWidth), (int) (screenHeight/6.5));
				titleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				timeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				timeViews[j].setPadding(0, 0, (int) (0.07*screenWidth), (int) (0.25*(screenHeight/13)));
				titleViews[j].setPadding((int) ((0.2*screenWidth)/5), 0, (int) (0.07*screenWidth), 0);
			}else{
				// The title width leaves room for the time text: 86% of a 1000 px screen is 860,
				// less a 150 px time gives 710.
				titleLayoutParams = new RelativeLayout.LayoutParams((int)(0.86*screenWidth) - (int)timeWidth, LayoutParams.WRAP_CONTENT);
				rowLayoutParams = new RelativeLayout.LayoutParams((int) (screenWidth), (int) (screenHeight/13));
				titleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				timeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
	
				timeViews[j].setPadding(0, 0, (int) (0.07*screenWidth), 0);
				titleViews[j].setPadding((int) ((0.2*screenWidth)/5), 0, 0, 0);
			}

			contentLayouts[j].addView(titleViews[j], titleLayoutParams);
			contentLayouts[j].addView(timeViews[j], timeLayoutParams);
			RelativeLayout.LayoutParams bgLayoutParams =new RelativeLayout.LayoutParams((int) (screenWidth), LayoutParams.WRAP_CONTENT);
			bgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			contentLayouts[j].addView(backgroundLayout, bgLayoutParams);

			contentLayouts[j].setBackgroundColor(Color.rgb(102,102,102));
			
			rowLayouts[j].addView(contentLayouts[j], rowLayoutParams);
			
			spacerLayout = new RelativeLayout(context);
			rowLayouts[j].setOnTouchListener(new SwipeTouchListener(this, context, todoEvents, j, listContainer, todoTimes));
			
			listContainer.addView(rowLayouts[j]);
		}
	}
	
public void showInputRow(final Context context, final LinearLayout listContainer, int position)
{
		// A focusable placeholder placed ahead of the input field, so that clearing the field's
		// focus below can move focus onto it.
		LinearLayout dummy = new LinearLayout(context);
		dummy.setFocusable(true);
		dummy.setFocusableInTouchMode(true);
		inputField = new EditText(context);
		inputField.setTypeface(typeface);
		EventDatabase database = EventDatabase.getInstance();
		String[] todoEvents = database.getTodoEvents();
		if(todoEvents.length>4)
		{
			inputField.setHint("You can not have more than 5 events");
			inputField.setFocusable(false);
		}else{
			inputField.setHint("Enter Your Schedule");
			inputField.setFocusable(true);
		}
		inputField.setTextSize(textSize);
		inputField.setBackgroundColor(Color.rgb(85,85,85));
		inputField.setTextColor(Color.WHITE);
		// Done as the IME action, with single-line input, routes the keyboard's submit to
		// EditorActionListener.
		inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		inputField.setSingleLine(true);
		
		inputField.setPadding((int) ((0.2*screenWidth)/5), 0, (int) (0.01*screenWidth), 0);
		// Turning off horizontal scrolling lets long text wrap onto the extra lines
		// CounterTextWatcher sets.
		inputField.setHorizontallyScrolling(false);
		inputField.setVerticalScrollBarEnabled(true);

		InputFilter[] FilterArray = new InputFilter[1];
		// Capping input at maxLength keeps charsLeft between 0 and 80.
		FilterArray[0] = new InputFilter.LengthFilter(maxLength);
		inputField.setFilters(FilterArray);
		
		counterView = new TextView(context);
		counterView.setTypeface(typeface);
		counterView.setBackgroundColor(Color.rgb(85,85,85));
		counterView.setTextColor(Color.GRAY);
		counterView.setTextSize(textSize);
		counterView.setPadding(0, (int) (0.4*(screenHeight/13)), (int) (0.07*screenWidth), 0);
		measurePaint = new Paint();
		final float textcurrentScale = getContext().getResources().getDisplayMetrics().density;
		measurePaint.setTextSize(textSize * textcurrentScale);
		
		// All four listeners hold this view; the editor action and back key listeners also get the
		// container so they can rebuild the list.
		inputField.setOnFocusChangeListener(new KeyboardHideListener(this, context));
		
		inputField.addTextChangedListener(new CounterTextWatcher(this));
		
		inputField.setOnEditorActionListener(new EditorActionListener(this, context, listContainer));
		
		inputField.setOnKeyListener(new BackKeyListener(this, context, listContainer));
		
		android.widget.RelativeLayout.LayoutParams inputParams = new android.widget.RelativeLayout.LayoutParams((int) (screenWidth*0.85),LayoutParams.WRAP_CONTENT);
		android.widget.RelativeLayout.LayoutParams counterParams = new android.widget.RelativeLayout.LayoutParams((int) (screenWidth*0.15),(int) (screenHeight / 13));
		inputParams.addRule(RelativeLayout.CENTER_VERTICAL);
		counterParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams((int) (screenWidth),LayoutParams.WRAP_CONTENT);
		if(fixedHeight)
		{
			containerParams = new FrameLayout.LayoutParams((int) (screenWidth),(int) (screenHeight/13));
		}
		
		backgroundLayout = new RelativeLayout(context);
		backgroundLayout.setBackgroundResource(R.drawable.dummy_todo);
		RelativeLayout.LayoutParams bgLayoutParams =new RelativeLayout.LayoutParams((int) (screenWidth), LayoutParams.WRAP_CONTENT);
		bgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		
		inputRow = new RelativeLayout(context);
		inputRow.addView(dummy);
		inputRow.addView(inputField, inputParams);
		inputField.clearFocus();
		inputRow.addView(counterView, counterParams);
		inputRow.addView(backgroundLayout, bgLayoutParams);
		inputRow.setBackgroundColor(Color.rgb(85,85,85));
		// The insert index must be within the container's current child count, or addView throws.
		listContainer.addView(inputRow, position, containerParams);
	}
	
	public void deleteEvent(String event, String time)
	{
		EventDatabase.getInstance().deleteTodo(event,time);
	}
	
	public void updateEvent(String newEvent, String newTime ,String oldEvent)
	{
		EventDatabase.getInstance().updateTodoEvent(newEvent, newTime, oldEvent);
	}
	
	public void setEventDone(String event, String time, int alarm)
	{
		EventDatabase.getInstance().updateTodoDone(event, time, alarm);
	}
	
	/**
	 * Builds an edit row prefilled with currentText, focuses it and forces the soft keyboard open,
	 * then inserts it at position; unlike the input row it has no placeholder or background layout
	 * and always wraps its height.
	 */
	public void showEditRow(Context context, LinearLayout listContainer, int position)
	{
		editField = new EditText(context);
		editField.setTypeface(typeface);
		editField.setTextSize(textSize);
		editField.setBackgroundColor(Color.rgb(85,85,85));
		editField.setTextColor(Color.WHITE);
		editField.setSingleLine(true);
		
		editField.setPadding((int) (0.07*screenWidth), 0, 0, 0);
		editField.setHorizontallyScrolling(false);
		editField.setVerticalScrollBarEnabled(true);

		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(maxLength);
		editField.setFilters(FilterArray);
		
		counterView = new TextView(context);
		counterView.setTypeface(typeface);
		counterView.setBackgroundColor(Color.rgb(85,85,85));
		counterView.setTextColor(Color.GRAY);
		counterView.setTextSize(textSize);
		counterView.setPadding(0, (int) (0.4*(screenHeight/13)), (int) (0.07*screenWidth), 0);
		measurePaint = new Paint();
		final float textcurrentScale = getContext().getResources().getDisplayMetrics().density;
		measurePaint.setTextSize(textSize * textcurrentScale);
		
		editField.setOnFocusChangeListener(new KeyboardHideFocusListener(this, context));
		
		editField.addTextChangedListener(new EditCounterTextWatcher(this));
	
		editField.setOnEditorActionListener(new EditorActionSubmitListener(this, context, listContainer));
		
		editField.setOnKeyListener(new EditBackKeyListener(this, context, listContainer));
		
		android.widget.RelativeLayout.LayoutParams inputParams = new android.widget.RelativeLayout.LayoutParams((int) (screenWidth*0.85),LayoutParams.WRAP_CONTENT);
		android.widget.RelativeLayout.LayoutParams counterParams = new android.widget.RelativeLayout.LayoutParams((int) (screenWidth*0.15),(int) (screenHeight / 13));
		inputParams.addRule(RelativeLayout.CENTER_VERTICAL);
		counterParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams((int) (screenWidth),LayoutParams.WRAP_CONTENT);
		
		editRow = new RelativeLayout(context);
		// The text watcher is already attached, so setting the prefilled text notifies it.
		editField.setText(currentText);
		editRow.addView(editField, inputParams);
		editField.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED opens the keyboard at once, as the field has just requested focus.
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);		
		editRow.addView(counterView, counterParams);
		editRow.setBackgroundColor(Color.rgb(85,85,85));
		listContainer.addView(editRow, position, containerParams);
	}
	
	public void setEventImportant(String event, String time, int done)
	{
		EventDatabase.getInstance().updateTodoImportant(event, time, done);
	} 

	/**
	 * Returning true from onDown lets a GestureDetector go on to report scrolls and flings for the
	 * gesture.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	/**
	 * Flings are consumed with no action; scroll and single tap are left unhandled by returning
	 * false.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	Log.i("fling","pressed");	
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
