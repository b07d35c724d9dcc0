/*
 * Builds the day-editing screen: an input row with the date, a character counter and the schedule
 * text, and a content area holding a time box (label, scale, draggable handle), a row of four
 * alarm-offset buttons and a set-time strip. The chosen time lives in alarmTime as minutes since
 * midnight, with -1 meaning cleared, and alarmMinutes holds the alarm offset; the listener classes
 * in this package read and change these fields directly. Two static flags persist across instances
 * and decide which parts buildDayLayout shows. buildDayLayout has to create the bars before
 * buildTimePanel runs and both builds before buildSetButton, and the handlers dereference
 * scheduleInput, so buildInputRow must have run first.
 */
package calvano.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TimeInputPanel implements GestureDetector.OnGestureListener, View.OnClickListener {
	/**
	 * Read once at class load from MainActivity.instance, so that instance and its screenSize must
	 * exist before this class is first used; the layout sizes here are fractions of these.
	 */
	final static float screenWidth=MainActivity.instance.screenSize.x;
	final static float screenHeight=MainActivity.instance.screenSize.y;
	final static int halfWidth=(int)(screenWidth*0.5);
	final static int width30=(int)(screenWidth*0.3);
	final static int quarterWidth=(int)(screenWidth*0.25);
	final static int width70=(int)(screenWidth*0.7);
	final static int width80=(int)(screenWidth*0.8);
	/**
	 * Static, so both flags outlive a single panel: alarmEnabled makes buildDayLayout show the
	 * time box, and alarmRowShown also shows the alarm row.
	 */
	static boolean alarmEnabled=false;
	static boolean alarmRowShown=false;
	/**
	 * Minutes since midnight, a multiple of 30 when set by dragging; the default 720 is noon, and
	 * -1 means cleared.
	 */
	int alarmTime=720;

	/**
	 * Alarm offset in minutes; onClick sets it only to 0, 10, 30, 60 or 120. The four flags mirror
	 * which button is on, and at most one is ever true.
	 */
	int alarmMinutes=0;
	boolean alarm10Selected=false;
	boolean alarm30Selected=false;
	boolean alarm60Selected=false;
	boolean alarm120Selected=false;
	Button alarm10Button,alarm30Button,alarm60Button,alarm120Button;
	String scheduleText="";
	TextView timeText,counterText;
	Button timeDeleteButton,timeHandle;
	LinearLayout contentLayout,inputRow,setTimeRow,timeBox,alarmRow;
	RelativeLayout topBar,bottomBar;
	RelativeLayout scaleHolder,timeScale,handleHolder,timeRow;
	EditText scheduleInput;

	int maxLength=80;
	GestureDetector gestureDetector;
	boolean handleDragging=false;
	boolean touchActive=false;
	RelativeLayout.LayoutParams handleParams;
	FrameLayout.LayoutParams topParams;
	FrameLayout.LayoutParams bottomParams;
	int reserved=0;
	/**
	 * Width of one half-hour slot: 48 slots cover a day across 90% of the screen, rounded down, so
	 * a 1080-pixel screen gives 972/48 = 20.
	 */
	int pixelsPerSlot= (int)(screenWidth*0.9)/48 ;
	float touchStartX,touchStartY;
	Typeface font;
	/**
	 * Handed to the gesture detector built in buildSetButton.
	 */
	GestureDetector.SimpleOnGestureListener flingListener=new SwipeRevealListener(this);
	public TimeInputPanel(Context context){
		this.context=context;
		TextView fontHolder=new TextView(context);
		fontHolder.setTypeface(font);
		// measurePaint sizes its text as fontSize times the display density, giving a pixel width
		// to compare against the screen.
		float fontScale=context.getResources().getDisplayMetrics().density;
		measurePaint=new Paint();
		measurePaint.setTextSize(fontSize*fontScale);
		fontHolder.setTextSize(fontSize);
		font=Typeface.createFromAsset(context.getAssets(), "fonts/nanumgothic.ttf");
		// A fixed 28-character sample serves as the yardstick for the loop below.
		fontHolder.setText("aaaaaaaaaaaaaaaaaaaaaaaaaaaa");
		float fontSizeHelper=measurePaint.measureText(fontHolder.getText().toString());
		// shrink the shared font size until the sample text fits 60% of the screen width
		while (fontSizeHelper>screenWidth*0.60){
			// fontSize is static, so the reduced size persists and later panels start from it; on
			// a 1080-pixel screen the sample must measure at most 648 pixels, and each pass lowers
			// the size by one and measures again.
			fontSize--;
			Log.i("font", fontSize+"");
			fontHolder.setTextSize(fontSize);
			measurePaint.setTextSize(fontSize*fontScale);
			fontSizeHelper=measurePaint.measureText(fontHolder.getText().toString());
		}
	}
	int charsLeft;

	Paint measurePaint;
	Context context;
	static int fontSize=30;
	/**
	 * Renders alarmTime as a 12-hour label with an AM or PM prefix, after clamping values at or
	 * above 1440 to 1410. Hour 0 shows as 00 and hour 12 stays 12, while afternoon hours subtract
	 * 12: 30 gives AM 00:30, 540 gives AM 9:00, 750 gives PM 12:30 and 900 gives PM 3:00. Minutes
	 * are padded to two digits.
	 */
	public void updateTimeLabel(){
		Log.i("alarmTime", alarmTime+"");
		if (alarmTime>=1440)
			alarmTime=1440-30;
		if (alarmTime/60<12){
			if (alarmTime/60==0){
				if (alarmTime%60!=0){
					timeText.setText("AM 00:"+String.format("%02d", alarmTime%60));
				}
				else
					timeText.setText("AM 00:00");
			}
			else{

				if (alarmTime%60!=0)
					timeText.setText("AM "+alarmTime/60+":"+String.format("%02d", alarmTime%60));
				else
					timeText.setText("AM "+alarmTime/60+":"+"00");
			}
		}
		else{
			if (alarmTime/60==24){
				alarmTime=alarmTime-30;
				timeText.setText("PM 11:30");
			}
			else{
				if (alarmTime/60==12){
					if (alarmTime%60 != 0)
						timeText.setText("PM 12:"+String.format("%02d", alarmTime%60));
					else
						timeText.setText("PM 12:00");
				}
				else{
					if (alarmTime%60 != 0)
						timeText.setText("PM "+(alarmTime/60-12)+":"+String.format("%02d", alarmTime%60));
					else
						timeText.setText("PM "+(alarmTime/60-12)+":00");

				}
			}
		}
	}
	/**
	 * Builds the time box into parent: the label with its delete button, the scale image, and the
	 * holder with the draggable handle. A currentTime of -1 keeps the existing alarmTime and
	 * centres the handle; any other value becomes alarmTime and puts the handle on its slot.
	 */
	public void buildTimePanel(Context context, LinearLayout parent, int currentTime){
		if (currentTime!=-1)
			alarmTime=currentTime;
		timeBox=new LinearLayout(context);
		timeBox.setOrientation(LinearLayout.VERTICAL);
		timeBox.setBackgroundColor(Color.rgb(102, 102, 102));
		//inititalize elements
		timeRow=new RelativeLayout(context);
		timeRow.setBackgroundColor(Color.rgb(102, 102, 102));
		timeText=new TextView(context);
		timeText.setBackgroundColor(Color.rgb(102, 102, 102));
		timeText.setTypeface(font);
		timeText.setTextSize(fontSize);

		// Must follow the assignment above so the label reflects currentTime.
		updateTimeLabel();
		timeDeleteButton=new Button(context);
		timeDeleteButton.setBackgroundResource(R.drawable.input_time_delete);
		timeDeleteButton.setOnClickListener(new ClearTimeListener(this, context));

		timeScale=new RelativeLayout(context);
		timeScale.setBackgroundResource(R.drawable.input_time_scale);

		scaleHolder=new RelativeLayout(context);

		handleHolder=new RelativeLayout(context);
		timeHandle=new Button(context);
		// Not clickable, so touches on the handle fall through to the holder's drag listener.
		timeHandle.setClickable(false);
		timeHandle.setBackgroundResource(R.drawable.input_time_handle_on);

		handleHolder.setOnTouchListener(new TimeHandleTouchListener(this, context));
		if (handleDragging==false){
			if (currentTime==-1){
				handleParams=new RelativeLayout.LayoutParams((int)(screenWidth*0.10), (int)(screenWidth*0.15));
				handleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				handleHolder.addView(timeHandle, handleParams);
			}
			else{
				handleParams=new RelativeLayout.LayoutParams((int)(screenWidth*0.10), (int)(screenWidth*0.15));
				// Inverse of the drag mapping: slot times pixelsPerSlot plus 5% of the width gives
				// the handle's centre, minus half its width gives the margin. With 1080 pixels and
				// alarmTime 900: 30*20+54 = 654, minus 54 gives 600.
				handleParams.setMargins((int)(alarmTime/30*pixelsPerSlot+screenWidth*0.05)-((int)(screenWidth*0.1)/2), 0, 0, 0);
				handleHolder.addView(timeHandle, handleParams);
			}
		}

		FrameLayout.LayoutParams contentParams=new FrameLayout.LayoutParams((int)screenWidth,FrameLayout.LayoutParams.WRAP_CONTENT);
		FrameLayout.LayoutParams scaleParams=new FrameLayout.LayoutParams((int)(screenWidth),FrameLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams scaleHolderParams=new RelativeLayout.LayoutParams((int)(screenWidth*0.9),RelativeLayout.LayoutParams.WRAP_CONTENT);
		scaleHolderParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		scaleHolder.addView(timeScale,scaleHolderParams);

		RelativeLayout.LayoutParams timeDeleteParam=new RelativeLayout.LayoutParams((int)(screenWidth*0.06),(int)(screenWidth*0.06));
		RelativeLayout.LayoutParams timeTextParam=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Row height is 60% of one thirteenth of the screen height, the unit the other bars are
		// sized in.
		FrameLayout.LayoutParams timeRowParam=new FrameLayout.LayoutParams((int)screenWidth,(int)(((screenHeight/13)*0.6)));
		timeTextParam.setMargins((int)(screenWidth*0.05), 0, 0, 0);
		// A fixed id lets the delete button be placed right of the label with RIGHT_OF.
		timeText.setId(1);
		timeDeleteParam.addRule(RelativeLayout.RIGHT_OF,timeText.getId());
		timeTextParam.addRule(RelativeLayout.CENTER_VERTICAL);
		timeDeleteParam.addRule(RelativeLayout.CENTER_VERTICAL);
		timeRow.addView(timeText,timeTextParam);
		timeRow.addView(timeDeleteButton,timeDeleteParam);
		ImageButton underBarImage=new ImageButton(context);
		underBarImage.setBackgroundResource(R.drawable.day_underbar);
		ImageButton topBarImage=new ImageButton(context);
		topBarImage.setBackgroundResource(R.drawable.day_topbar);
		// Adding order sets the vertical stack: top bar, top image, time row, scale, handle
		// holder, under image, bottom bar.
		timeBox.addView(topBar,topParams);
		timeBox.addView(topBarImage);
		timeBox.addView(timeRow,timeRowParam);
		timeBox.addView(scaleHolder,scaleParams);
		timeBox.addView(handleHolder,contentParams);
		timeBox.addView(underBarImage);
		timeBox.addView(bottomBar,bottomParams);

		parent.addView(timeBox);
	}
	/**
	 * Adds the set-time strip whose image follows the static flags: the set-time image when
	 * nothing is revealed, the alarm image when only the time box is, and no image when both are.
	 * The gesture detector is created here with the fling listener, and touches on the strip reach
	 * it through PanelTouchListener.
	 */
	public void buildSetButton(Context context, LinearLayout parent, DayButton parent2, int currentTime){
		setTimeRow=new LinearLayout(context);
		setTimeRow.setOrientation(LinearLayout.HORIZONTAL);
		if (alarmEnabled==false && alarmRowShown==false)
			setTimeRow.setBackgroundResource(R.drawable.btn_set_time);
		else if (alarmEnabled==true && alarmRowShown==false)
			setTimeRow.setBackgroundResource(R.drawable.btn_set_alarm);
		gestureDetector=new GestureDetector(context, flingListener);
		setTimeRow.setOnTouchListener(new PanelTouchListener(this, context));

		FrameLayout.LayoutParams setTimeParams=new FrameLayout.LayoutParams((int)screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
		parent.addView(setTimeRow,setTimeParams);
	}
	/**
	 * Rebuilds the whole content area in parent for one day. assignedTime goes to buildTimePanel
	 * and assignedAlarm to buildAlarmRow; the flags then set visibility: both false hides the time
	 * box and the alarm row, only alarmEnabled hides the alarm row, and both true show everything.
	 */
	public void buildDayLayout(Context context, LinearLayout parent, DayButton parent2, int assignedTime, int assignedAlarm){

		// A shown alarm row implies an enabled time box, so the alarm row never appears without
		// it.
		if (alarmRowShown==true && alarmEnabled==false)
			alarmEnabled=true;
		parent.removeAllViews();
		topBar=new RelativeLayout(context);
		topBar.setBackgroundResource(R.drawable.dummy_todo);
		topParams=new FrameLayout.LayoutParams((int)screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
		bottomBar=new RelativeLayout(context);
		bottomBar.setBackgroundResource(R.drawable.dummy_todo);
		bottomParams=new FrameLayout.LayoutParams((int)screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);

		contentLayout=new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// Theme 1 uses the plain background; other themes are looked up by a two-digit name, so 3
		// maps to input_bg_t03 and 12 to input_bg_t12. If no drawable has that name, getIdentifier
		// returns 0, which leaves no background.
		int themeNo=EventDatabase.getInstance().getColour();
		if (themeNo==1){
			contentLayout.setBackgroundResource(R.drawable.input_bg);
		}
		else{
			String themeID="";
			if (themeNo<10)
				themeID="input_bg_t0"+themeNo;
			else
				themeID="input_bg_t"+themeNo;
			int id=context.getResources().getIdentifier(themeID, "drawable", "calvano.calendar");
			contentLayout.setBackgroundResource(id);
		}
		// Leaves room for three bars of a thirteenth of the height each: at 1920 pixels, 147 per
		// bar gives 1920-441 = 1479.
		FrameLayout.LayoutParams contentParams=new FrameLayout.LayoutParams((int)screenWidth,
				(int)screenHeight-(int)(screenHeight/13)-(int)(screenHeight/13)-(int)(screenHeight/13));

		// These builds must come before the visibility checks below, which read timeBox and
		// alarmRow.
		buildTimePanel(context, contentLayout, assignedTime);
		buildAlarmRow(context, contentLayout, assignedAlarm);
		if (alarmEnabled==true && alarmRowShown==false)
			alarmRow.setVisibility(View.GONE);
		else if (alarmEnabled==false && alarmRowShown==false){
			timeBox.setVisibility(View.GONE);
			alarmRow.setVisibility(View.GONE);
		}
		contentLayout.setLayoutParams(contentParams);
		buildSetButton(context, contentLayout, parent2, assignedTime);
		parent.addView(contentLayout,contentParams);

	}
	/**
	 * Replaces parent's children with one row: a date cell taking 20% of the width, showing the
	 * month and day in bold with the character counter beneath, and the schedule input taking 80%.
	 * Input is capped at maxLength characters, and focus loss, text changes and the done action
	 * each get their own handler.
	 */
	public void buildInputRow(Context context, LinearLayout parent, DayButton parent2, String existingSchedule){
		parent.removeAllViews();

		scheduleInput=new EditText(context);
		scheduleInput.setTypeface(font);
		scheduleInput.setHint("Enter Your Schedule");
		scheduleInput.setFocusable(true);
		scheduleInput.setTextSize(fontSize);
		scheduleInput.setBackgroundColor(Color.rgb(85, 85, 85));
		scheduleInput.setTextColor(Color.WHITE);
		scheduleInput.setImeOptions(EditorInfo.IME_ACTION_DONE|EditorInfo.IME_ACTION_GO);
		scheduleInput.setSingleLine(true);
		scheduleInput.setPadding((int)(screenWidth*0.02), 0, (int)(screenWidth*0.01), 0);
		scheduleInput.setHorizontallyScrolling(false);
		scheduleInput.setVerticalScrollBarEnabled(true);
		scheduleInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		scheduleInput.setOnFocusChangeListener(new FocusKeyboardHider(this, context));
		scheduleInput.addTextChangedListener(new EditTextWatcher(this));
		scheduleInput.setOnEditorActionListener(new EditorActionHandler(this, context));


		RelativeLayout scheduleDate=new RelativeLayout(context);
		scheduleDate.setBackgroundColor(Color.rgb(85, 85, 85));
		TextView dateText=new TextView(context);

		dateText.setTypeface(font);
		dateText.setTextColor(Color.rgb(47, 147, 146));
		dateText.setTextSize(fontSize);
		// A month outside 1 to 12 leaves the abbreviation empty.
		String scheduleMonth="";
		if (parent2.month==1)
			scheduleMonth="JAN";
		else if (parent2.month==2)
			scheduleMonth="FEB";
		else if (parent2.month==3)
			scheduleMonth="MAR";
		else if (parent2.month==4)
			scheduleMonth="APR";
		else if (parent2.month==5)
			scheduleMonth="MAY";
		else if (parent2.month==6)
			scheduleMonth="JUN";
		else if (parent2.month==7)
			scheduleMonth="JUL";
		else if (parent2.month==8)
			scheduleMonth="AUG";
		else if (parent2.month==9)
			scheduleMonth="SEP";
		else if (parent2.month==10)
			scheduleMonth="OCT";
		else if (parent2.month==11)
			scheduleMonth="NOV";
		else if (parent2.month==12)
			scheduleMonth="DEC";
		String dateString=null;
		// Days below 10 get a leading zero, for example MAR.05.
		if (parent2.getDay()<10){
			dateString=scheduleMonth+".0"+parent2.getDay();
		}
		else{
			dateString=scheduleMonth+"."+parent2.getDay();
		}
		SpannableString dateStyler=new SpannableString(dateString);
		dateStyler.setSpan(new StyleSpan(Typeface.BOLD), 0, dateStyler.length(), 0);
		dateText.setText(dateStyler);

		counterText=new TextView(context);
		counterText.setTypeface(font);
		counterText.setTextColor(Color.GRAY);
		counterText.setTextSize(fontSize);

		RelativeLayout.LayoutParams dateParams=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams counterParams=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		dateParams.addRule(RelativeLayout.CENTER_VERTICAL);
		dateParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		dateParams.setMargins((int)(screenWidth*0.045), 0, 0, 0);
		counterParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		counterParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		counterParams.setMargins((int)(screenWidth*0.045), 0, 0, 0);

		scheduleDate.addView(dateText, dateParams);
		scheduleDate.addView(counterText, counterParams);


		FrameLayout.LayoutParams input=new FrameLayout.LayoutParams((int)(screenWidth*0.8), (int)(screenHeight/13));
		FrameLayout.LayoutParams input2=new FrameLayout.LayoutParams((int)(screenWidth*0.2), (int)(screenHeight/13));

		inputRow=new LinearLayout(context);
		inputRow.setOrientation(LinearLayout.HORIZONTAL);
		inputRow.removeAllViews();
		inputRow.setBackgroundColor(Color.rgb(85, 85, 85));
		inputRow.addView(scheduleDate, input2);
		inputRow.addView(scheduleInput, input);
		// With null, the counter is left blank here and scheduleText keeps its previous value.
		if (existingSchedule!=null){
			// For example, a 25-character schedule shows 80-25 = 55.
			charsLeft = (maxLength-existingSchedule.length());
			counterText.setText(charsLeft+"");
			scheduleText=existingSchedule;
			float textWidth = measurePaint.measureText(existingSchedule);
			// Measured width over 60% of the screen, truncated, plus one: 1400 pixels on a
			// 1080-pixel screen gives 1400/648 = 2, so 3 lines.
			int linesNeeded=(int) (textWidth/(screenWidth*0.6))+1;

			scheduleInput.setLines(linesNeeded);
			scheduleInput.setText(existingSchedule);
			// Puts the cursor after the loaded text.
			scheduleInput.setSelection(scheduleInput.getText().length());
		}
		parent.addView(inputRow);
	}

	/**
	 * Adds the row of four alarm buttons for 10, 30, 60 and 120 minutes, with the panel handling
	 * their clicks. Selection is restored from assignedAlarm: the matching button gets its on
	 * image and flag, and alarmMinutes takes the value as given, so a value matching no button
	 * leaves all four off.
	 */
	public void buildAlarmRow(Context context, LinearLayout parent, int assignedAlarm){
		alarmRow=new LinearLayout(context);
		alarmRow.setOrientation(LinearLayout.HORIZONTAL);
		alarmRow.setBackgroundColor(Color.rgb(102, 102, 102));
		alarmMinutes=assignedAlarm;
		alarm10Selected=assignedAlarm==10;
		alarm30Selected=assignedAlarm==30;
		alarm60Selected=assignedAlarm==60;
		alarm120Selected=assignedAlarm==120;
		alarm10Button=new Button(context);
		if (assignedAlarm==10)
			alarm10Button.setBackgroundResource(R.drawable.input_alarm_10_on);
		else
			alarm10Button.setBackgroundResource(R.drawable.input_alarm_10_off);
		alarm10Button.setOnClickListener(this);

		alarm30Button=new Button(context);
		if (assignedAlarm==30)
			alarm30Button.setBackgroundResource(R.drawable.input_alarm_30_on);
		else
			alarm30Button.setBackgroundResource(R.drawable.input_alarm_30_off);
		alarm30Button.setOnClickListener(this);

		alarm60Button=new Button(context);
		if (assignedAlarm==60)
			alarm60Button.setBackgroundResource(R.drawable.input_alarm_60_on);
		else
			alarm60Button.setBackgroundResource(R.drawable.input_alarm_60_off);
		alarm60Button.setOnClickListener(this);

		alarm120Button=new Button(context);
		if (assignedAlarm==120)
			alarm120Button.setBackgroundResource(R.drawable.input_alarm_120_on);
		else
			alarm120Button.setBackgroundResource(R.drawable.input_alarm_120_off);
		alarm120Button.setOnClickListener(this);

		// Each button is square at a quarter of the screen width, so the four fill the row.
		FrameLayout.LayoutParams setAlarmParams=new FrameLayout.LayoutParams((int)(screenWidth*0.25), (int)(screenWidth*0.25));
		FrameLayout.LayoutParams setAlarmParams2=new FrameLayout.LayoutParams((int)(screenWidth*0.25), (int)(screenWidth*0.25));
		FrameLayout.LayoutParams setAlarmParams3=new FrameLayout.LayoutParams((int)(screenWidth*0.25), (int)(screenWidth*0.25));
		FrameLayout.LayoutParams setAlarmParams4=new FrameLayout.LayoutParams((int)(screenWidth*0.25), (int)(screenWidth*0.25));
		alarmRow.addView(alarm10Button,setAlarmParams);
		alarmRow.addView(alarm30Button,setAlarmParams3);
		alarmRow.addView(alarm60Button,setAlarmParams4);
		alarmRow.addView(alarm120Button,setAlarmParams2);


		FrameLayout.LayoutParams alarmRowParams=new FrameLayout.LayoutParams((int)screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
		parent.addView(alarmRow, alarmRowParams);
	}
	/**
	 * The detector built in buildSetButton is given SwipeRevealListener rather than the panel;
	 * these callbacks only log or return fixed values.
	 */
	@Override
	public boolean onDown(MotionEvent event) {
		Log.i("fling", "might ge flinged");
		return false;
	}
	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2,
			float velocityX, float velocityY) {
		Log.i("fling", "flinged");
		if (velocityY>100){
			try{
				Log.i("fling", "flinged");
			}
			catch(Exception e){

			}
		}
		return true;
	}
	@Override
	public void onLongPress(MotionEvent event) {
	}
	@Override
	public boolean onScroll(MotionEvent event1, MotionEvent event2,
			float distanceX, float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent event) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}
	/**
	 * Treats the four alarm buttons as a radio group that can be emptied. Tapping an off button
	 * turns it on, turns the other three off and sets alarmMinutes to its value; tapping the
	 * button that is on turns it off and sets alarmMinutes to 0. The keyboard is hidden on every
	 * tap.
	 */
	@Override
	public void onClick(View event) {
		InputMethodManager imm=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(scheduleInput.getWindowToken(), 0);
		Log.i("alarmTouch","touched");
		// While the time is cleared, alarm taps change nothing, so an alarm cannot be picked
		// without a time.
		if (alarmTime!=-1){
			// Buttons are told apart by identity against the fields created in buildAlarmRow.
			if(event == alarm10Button){

				if (alarm10Selected == false){
					alarm10Selected=true;
					alarm30Selected=false;
					alarm120Selected=false;
					alarm60Selected=false;
					alarm10Button.setBackgroundResource(R.drawable.input_alarm_10_on);
					alarm120Button.setBackgroundResource(R.drawable.input_alarm_120_off);
					alarm30Button.setBackgroundResource(R.drawable.input_alarm_30_off);
					alarm60Button.setBackgroundResource(R.drawable.input_alarm_60_off);
					alarmMinutes=10;
				}
				else{
					// Only this button changes here, since the other three are already off.
					alarm10Selected=false;	
					alarm10Button.setBackgroundResource(R.drawable.input_alarm_10_off);
					alarmMinutes=0;
				}

			}
			else if(event == alarm30Button){
				Log.i("alarmTouch","touched2");
				if(alarm30Selected == false){
					Log.i("alarmTouch","touched3");
					alarm30Selected=true;
					alarm10Selected=false;
					alarm120Selected=false;
					alarm60Selected=false;

					alarm10Button.setBackgroundResource(R.drawable.input_alarm_10_off);
					alarm120Button.setBackgroundResource(R.drawable.input_alarm_120_off);
					alarm30Button.setBackgroundResource(R.drawable.input_alarm_30_on);
					alarm60Button.setBackgroundResource(R.drawable.input_alarm_60_off);
					alarmMinutes=30;
				}
				else{
					alarm30Selected=false;	
					alarm30Button.setBackgroundResource(R.drawable.input_alarm_30_off);
					alarmMinutes=0;
				}

			}
			else if(event == alarm60Button){

				if(alarm60Selected == false){
					alarm60Selected=true;
					alarm10Selected=false;
					alarm30Selected=false;
					alarm120Selected=false;

					alarm10Button.setBackgroundResource(R.drawable.input_alarm_10_off);
					alarm120Button.setBackgroundResource(R.drawable.input_alarm_120_off);
					alarm30Button.setBackgroundResource(R.drawable.input_alarm_30_off);
					alarm60Button.setBackgroundResource(R.drawable.input_alarm_60_on);
					alarmMinutes=60;

				}
				else{
					alarm60Selected=false;	
					alarm60Button.setBackgroundResource(R.drawable.input_alarm_60_off);
					alarmMinutes=0;
				}

			}

			else if(event == alarm120Button){
				if(alarm120Selected == false){
					alarm120Selected=true;
					alarm10Selected=false;
					alarm30Selected=false;
					alarm60Selected=false;

					alarm10Button.setBackgroundResource(R.drawable.input_alarm_10_off);
					alarm120Button.setBackgroundResource(R.drawable.input_alarm_120_on);
					alarm30Button.setBackgroundResource(R.drawable.input_alarm_30_off);
					alarm60Button.setBackgroundResource(R.drawable.input_alarm_60_off);
					alarmMinutes=120;
				}
				else{
					alarm120Selected=false;	
					alarm120Button.setBackgroundResource(R.drawable.input_alarm_120_off);
					alarmMinutes=0;
				}

			}
		}
	}
}
