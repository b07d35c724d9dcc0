package calvano.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Timer;

/**
 * Receives its own gesture callbacks, the month button clicks and scrollView's listener callbacks.
 * Nearly every method assumes onCreate has already filled the static layouts, the arrays and
 * instance.
 */
public class MainActivity extends Activity implements GestureDetector.OnGestureListener, View.OnClickListener, SelectionListener
{
	/**
	 * Returns true without adding any items to the menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}
	/**
	 * The splash fields are created only on the non-widget launch path of onCreate.
	 * startSplashAnimation reads splashUp and splashDown there, so it depends on that path having
	 * run.
	 */
	GLSurfaceView splashSurface;
	CalendarRenderer splashAnimator=null;
	LinearLayout splashLayout;
	ImageButton splashTopButton = null;
	ImageButton splashUp=null;
	ImageButton splashDown=null;
	/**
	 * Created on the first back press and then reused. Whether its view is still shown decides
	 * between warning the user and exiting.
	 */
	Toast exitToast=null;
	Toast shownToast=null;

	ImageButton yearLabel;
	ImageButton prevYearButton;
	ImageButton nextYearButton;
	/**
	 * Static so closeSettings can reach it. It is moved from contentLayout into bottomMonthsLayout
	 * while the settings snapshots are captured, then reinserted at index 1.
	 */
	static RelativeLayout titleBar;
	/**
	 * Reset to 0 each time openTodoPanel runs.
	 */
	int dayPosition=0;
	/**
	 * When set, openTodoPanel takes its first branch, which animates in the event list without the
	 * input row.
	 */
	boolean helpPending=false;
	AlertDialog helpDialog;
	/**
	 * scrollView is given this activity as its listener in onCreate, and these scroll
	 * notifications are ignored.
	 */
	@Override
	public void onSelected(ObservableScrollView view,int x,int y,int oldX,int oldY)
	{
	}
	/**
	 * Returns a drawable resource id for a list row. id 1 is the year bar, and ids 2 to 13 are
	 * January to December, because the buttons call this with index plus 2. A row counts as the
	 * current month when id equals Calendar.MONTH plus 2 and the shown year is the real year. For
	 * example, in March MONTH is 2, so id 4 (button index 2) gets the "c" variant. Theme 1 uses
	 * fixed resources. Other themes build the name at runtime.
	 */
	private static int getMonthDrawable(int id)
	{
		int themeID=EventDatabase.getInstance().getColour();
		int mId=0;
		if(themeID==1)
		{
			// Calendar.MONTH is zero-based, so adding 2 lines it up with the id numbering, where
			// January is id 2.
			if(id==calendar.get(Calendar.MONTH)+2&&currentYear==calendar.get(Calendar.YEAR))
			{
				switch(id)
				{
				case 1:
					mId=R.drawable.month_list_01;
					break;
				case 2:
					mId=R.drawable.month_list_02c;
					break;
				case 3:
					mId=R.drawable.month_list_03c;
					break;
				case 4:
					mId=R.drawable.month_list_04c;
					break;
				case 5:
					mId=R.drawable.month_list_05c;
					break;
				case 6:
					mId=R.drawable.month_list_06c;
					break;
				case 7:
					mId=R.drawable.month_list_07c;
					break;
				case 8:
					mId=R.drawable.month_list_08c;
					break;
				case 9:
					mId=R.drawable.month_list_09c;
					break;
				case 10:
					mId=R.drawable.month_list_10c;
					break;
				case 11:
					mId=R.drawable.month_list_11c;
					break;
				case 12:
					mId=R.drawable.month_list_12c;
					break;
				case 13:
					mId=R.drawable.month_list_13c;
					break;
				default:
					mId=R.drawable.month_list_03c;
					break;
				}
			}
			else
			{
				switch(id)
				{
				case 1:
					mId=R.drawable.month_list_01;
					break;
				case 2:
					mId=R.drawable.month_list_02;
					break;
				case 3:
					mId=R.drawable.month_list_03;
					break;
				case 4:
					mId=R.drawable.month_list_04;
					break;
				case 5:
					mId=R.drawable.month_list_05;
					break;
				case 6:
					mId=R.drawable.month_list_06;
					break;
				case 7:
					mId=R.drawable.month_list_07;
					break;
				case 8:
					mId=R.drawable.month_list_08;
					break;
				case 9:
					mId=R.drawable.month_list_09;
					break;
				case 10:
					mId=R.drawable.month_list_10;
					break;
				case 11:
					mId=R.drawable.month_list_11;
					break;
				case 12:
					mId=R.drawable.month_list_12;
					break;
				case 13:
					mId=R.drawable.month_list_13;
					break;
				default:
					mId=R.drawable.month_list_03;
				}
			}
		}
		else
		{
			// Both the id and the theme are padded to two digits. For example, id 4 with theme 5
			// gives "month_list_04_t05", or "month_list_04c_t05" for the current month. Id 12 with
			// theme 11 gives "month_list_12_t11".
			String url ;
			Log.i("month", id+":"+themeID);
			//根据id 判断是否是当前月
			if(id==calendar.get(Calendar.MONTH)+2&&currentYear==calendar.get(Calendar.YEAR))
			{
				if(id<10)
				{
					if(themeID<10)
						url="month_list_0"+id+"c_t0"+themeID;
					else
						url="month_list_0"+id+"c_t"+themeID;
				}
				else
				{
					if(themeID<10)
						url="month_list_"+id+"c_t0"+themeID;
					else
						url="month_list_"+id+"c_t"+themeID;
				}
				Log.i("month", url);
				// Resources.getIdentifier returns 0 when no drawable has the built name, and that
				// 0 is what gets returned.
				mId=instance.getResources().getIdentifier(url, "drawable", "calvano.calendar");
			}
			else
			{
				if(id<10)
				{
					if(themeID<10)
						url="month_list_0"+id+"_t0"+themeID;
					else
						url="month_list_0"+id+"_t"+themeID;
				}
				else
				{
					if(themeID<10)
						url="month_list_"+id+"_t0"+themeID;
					else
						url="month_list_"+id+"_t"+themeID;
				}
				Log.i("month", url);
				mId=instance.getResources().getIdentifier(url, "drawable", "calvano.calendar");
			}
		}

		return mId;
	}
	LinearLayout yearBar;
	/**
	 * Created fresh in the second branch of openTodoPanel to hold the event list, so it can ride
	 * along in the sliding month snapshot.
	 */
	LinearLayout tempLayout;
	RelativeLayout openButtonContainer;
	/**
	 * handleLaunchIntent clicks this container to reopen the settings panel.
	 */
	RelativeLayout settingContainer;
	/**
	 * Holds scrollView and, on the widget launch path, backgroundView stacked over it.
	 */
	FrameLayout scrollFrame;
	static ObservableScrollView scrollView;
	int selectedMonth=0;
	/**
	 * Recorded by closeMonth as the month whose view was just closed.
	 */
	int lastOpenedMonth=0;
	GestureDetector gestureDetector;
	static LinearLayout topMonthsLayout;
	static LinearLayout bottomMonthsLayout;
	static LinearLayout monthsLayout;
	static LinearLayout contentLayout;
	static LinearLayout dayContainer;
	/**
	 * Parallel to monthViews: index i is both the button and the view of month i+1.
	 */
	static ImageButton[] monthButtons;
	static MonthView[] monthViews;
	/**
	 * Its isEditing, fixedHeight and swiping flags steer how every transition rebuilds
	 * dayContainer and whether touches reach the gesture detector.
	 */
	static EventEditorView dayPanel;
	CalendarSettingsPanel settingsPanel;
	static LinearLayout settingsLayout;
	GLSurfaceView backgroundView;
	GLSurfaceView widgetSurface;
	static FrameLayout rootFrame;
	static ImageButton settingButton;
	static ImageButton openTodoButton;
	ImageButton yearButton;
	/**
	 * Full screen width, with a height of maxMonthHeight/12, so twelve rows fill the space under
	 * the year bar exactly.
	 */
	static LayoutParams monthParams;
	static CalendarRenderer animator=null;
	static CalendarRenderer closeAnimator=null;
	int menuOffset=0;
	/**
	 * Set to the opened month's height when the app is launched from the widget, and used as the
	 * scroll delta in place of the computed target.
	 */
	int widgetOffset=0;

	/**
	 * Screen height minus the year bar, rounded down to a multiple of 12. It also acts as the
	 * viewport height in scroll target math, and twice its value caps how many rows go into
	 * bottomMonthsLayout.
	 */
	static int maxMonthHeight=0;
	/**
	 * Set at the start of onCreate. Static helpers such as measureView and getMonthDrawable read
	 * screenSize and resources through it.
	 */
	public static MainActivity instance=null;
	/**
	 * The final scroll position that each transition computes before starting its animation.
	 */
	static int scrollTarget=0;
	/**
	 * Holds "now". getMonthDrawable and loadEvents compare the shown year and month against it.
	 */
	public static Calendar calendar=null;
	Point screenSize;

	/**
	 * Read Only variable
	 */
	final static int STATE_IDLE=0;
	/**
	 * onClick, onFling, closeMonthAtY and handleOpenAction do nothing unless the state is
	 * STATE_IDLE (0). Each transition sets NORMAL, OPENED or INIT as it starts.
	 */
	final static int STATE_NORMAL=1;
	final static int STATE_OPENED=2;
	final static int STATE_INIT=3;
	static int state=STATE_IDLE;
	static boolean dayExpanded=false;
	static boolean exiting=false;
	/**
	 * onClick returns at once while this is set.
	 */
	static boolean blocked=false;
	/**
	 * After exiting is set, the first back release passes through and sets this flag, and later
	 * back presses return false.
	 */
	static boolean exitConfirmed=false;
	/**
	 * The height of the title bar, including the rows' rounding remainder, as computed in
	 * onCreate.
	 */
	static int headerHeight=0;
	static boolean interactionLocked=false;
	static int pendingCount=0;
	/**
	 * The year whose months are displayed. Only events in this year mark cells in loadEvents.
	 */
	static int currentYear=0;
	/**
	 * When set, the next restoreMonthsLayout refreshes every button background and rebuilds every
	 * MonthView, then clears the flag.
	 */
	static boolean rebuildNeeded=false;
	static boolean scrollAnimating=false;
	static int openHelpCount;
	boolean widgetOpened=false;
	/**
	 * Both accessors lock the class, so the state read here is the last value setState wrote from
	 * any thread.
	 */
	synchronized static public int getState()
	{
		return state;
	}
	synchronized static public void setState(int s)
	{
		state =s;
	}

	/**
	 * Uses an RGBA 8-8-8-8 config with a 16-bit depth buffer, a translucent format, z-order on top
	 * and on-demand rendering. The surface stays invisible until the renderer draws. The new
	 * renderer replaces the static animator, so calling this again drops the old one.
	 */
	private GLSurfaceView createBackgroundSurface()
	{
		GLSurfaceView surfaceView=new GLSurfaceView(this);
		surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		animator=new CalendarRenderer(surfaceView);
		surfaceView.setRenderer(animator);
		surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		surfaceView.setZOrderOnTop(true);
		surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		return surfaceView;
	}

	/**
	 * Same setup as createBackgroundSurface, but the renderer goes into closeAnimator.
	 */
	private GLSurfaceView createWidgetSurface()
	{
		GLSurfaceView surfaceView=new GLSurfaceView(this);
		surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		closeAnimator=new CalendarRenderer(surfaceView);
		surfaceView.setRenderer(closeAnimator);
		surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		surfaceView.setZOrderOnTop(true);
		surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		return surfaceView;
	}

	/**
	 * Picks one of three start actions. A saved "open settings" flag reopens the settings panel. A
	 * widget launch selects a month after a short delay. Otherwise the current month
	 * (Calendar.MONTH, zero-based, used directly as the button index) is opened through onClick,
	 * which does nothing unless the state is idle.
	 */
	final void handleLaunchIntent()
	{
		EventDatabase s=EventDatabase.getInstance();
		int i=calendar.get(Calendar.MONTH);
		if(s.getOpenSetting()==1)
		{
			Log.i("setting", "reopen");
			interactionLocked=false;
			settingContainer.performClick();
			getIntent().setAction("SETTING_OPEN");
			// The flag is written back to 0 after the click, so a saved settings request reopens
			// the panel on one launch only.
			s.updateOpenSetting(0);
		}
		else if("WIDGET_OPEN".equals(getIntent().getAction())&&!widgetOpened)
		{
			currentYear=calendar.get(Calendar.YEAR);
			// Posting 200 ms later runs SelectMonthRunnable on the UI thread after the current
			// message finishes.
			monthsLayout.postDelayed(new SelectMonthRunnable(this), 200);
		}
		else
		{
			onClick(monthButtons[i]);
		}
	}

	/**
	 * Uses the full display size minus a strip of 25 dp, rounded up with a floor of 19 px. For
	 * example, density 2.0 removes 50 px, so a 1920 px display gives 1870. Density 0.5 gives 12.5,
	 * which rounds to 13 and is raised to 19.
	 */
	private Point getScreenSize(Context c)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		int height=(int) Math.ceil(25*c.getResources().getDisplayMetrics().density);
		if(height<19)
			height=19;
		int width=metrics.widthPixels;
		Point p=new Point();
		p.x=width;
		p.y=metrics.heightPixels-height;
		return p;
	}

	/**
	 * The view's frame in its parent's coordinates. Before the first layout pass all four edges
	 * are 0.
	 */
	private Rect getViewRect(View v)
	{
		return new Rect(v.getLeft(),v.getTop(),v.getRight(),v.getBottom());
	}

	/**
	 * Measures with exactly the screen width and up to ten screen heights, so tall stacks of open
	 * months still report their full height. It only measures and does not lay out, and it needs
	 * instance.screenSize to be set.
	 */
	private static Point measureView(View v)
	{
		Point result=new Point();
		v.measure(
				MeasureSpec.makeMeasureSpec(instance.screenSize.x, MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(instance.screenSize.y*10, MeasureSpec.AT_MOST)
				);
		result.x=v.getMeasuredWidth();result.y=v.getMeasuredHeight();
		return result;
	}

	/**
	 * Splits the list around month m. Buttons 0 to m, plus the open views of months before m, go
	 * into topMonthsLayout in list order. Month m's own view is left out so it can be animated
	 * alone. Later rows go into bottomMonthsLayout until their height passes two viewports, which
	 * is all a snapshot needs. The returned offset is always 0.
	 */
	private int layoutMonthsAround(int m)
	{
		int height=0;
		// A view can have only one parent, so all three containers are emptied before the views
		// are re-added elsewhere.
		topMonthsLayout.removeAllViews();
		bottomMonthsLayout.removeAllViews();
		monthsLayout.removeAllViews();
		for(int i=m;i>=0;i--)
		{
			// Inserting at index 0 while counting down keeps the top list in ascending order, with
			// each open view placed below its button.
			if (monthViews[i].isOpen()&&i!=m)
			{
				topMonthsLayout.addView(monthViews[i], 0);
				height += measureView(monthViews[i]).y;
			}
			topMonthsLayout.addView(monthButtons[i], 0, monthParams);
			height += monthParams.height;
		}

		int height2=0;
		for(int i=m+1;i<monthButtons.length;i++)
		{
			bottomMonthsLayout.addView(monthButtons[i],monthParams);
			height2+=monthParams.height;
			if (monthViews[i].isOpen())
			{
				bottomMonthsLayout.addView(monthViews[i]);
				height2+=measureView(monthViews[i]).y;
			}
			if (height2>maxMonthHeight*2)
			{
				break;
			}
		}

		return 0;
	}

	/**
	 * Returns the list to its resting form: dayContainer first, then each button followed by its
	 * view if open. This is the same order onCreate builds.
	 */
	protected static void restoreMonthsLayout()
	{
		topMonthsLayout.removeAllViews();
		bottomMonthsLayout.removeAllViews();
		monthsLayout.removeAllViews();
		monthsLayout.addView(dayContainer);
		if(!rebuildNeeded)
		{
			for(int i=0;i<monthButtons.length;i++)
			{
				monthsLayout.addView(monthButtons[i],monthParams);
				if(monthViews[i].isOpen())
					monthsLayout.addView(monthViews[i]);
			}
		}
		else
		{
			for(int i=0;i<monthButtons.length;i++)
			{
				// The rebuild reads the theme and the shown year again through getMonthDrawable.
				// Each new MonthView takes over the old one's open flag and is added to the list
				// only when that flag was set.
				monthButtons[i].setBackgroundResource(getMonthDrawable(i+2));
				monthsLayout.addView(monthButtons[i],monthParams);
				if(monthViews[i].isOpen())
				{
					monthViews[i]=new MonthView(instance,i%12+1,scrollView);
					monthsLayout.addView(monthViews[i]);
					monthViews[i].setOpen(true);
				}
				else
					monthViews[i]=new MonthView(instance,i%12+1,scrollView);
			}
			rebuildNeeded=false;
		}
	}

	/**
	 * Does nothing if the month is not open. Otherwise it animates the month view folding away.
	 * The top rows stay still, month m's view is captured at its place just below them with flip()
	 * applied, and the rows below slide up by the view's height m1.y. The day panel is rebuilt
	 * into the top block first, so its snapshot matches what is on screen.
	 */
	private void closeMonth(int m)
	{
		if(!monthViews[m].isOpen())
			return;
		setState(STATE_OPENED);
		int y=layoutMonthsAround(m);
		Point m1=measureView(monthViews[m]);
		dayPanel.removeAllViews();
		if(dayPanel.isEditing)
		{
			dayPanel.fixedHeight=true;
			dayPanel.showEventList(instance, dayContainer);
			dayPanel.showInputRow(instance, dayContainer, 0);
			topMonthsLayout.addView(dayContainer,0);
		}
		else if(dayExpanded)
		{
			dayPanel.showEventList(instance, dayContainer);
			topMonthsLayout.addView(dayContainer,0);
		}
		Point p1=measureView(topMonthsLayout);
		Point p2=measureView(bottomMonthsLayout);
		// The bottom block starts where the month view ends, at p1.y+m1.y, and the negative shift
		// of m1.y moves it up into the gap.
		Rect rect=new Rect(0,p1.y+m1.y+y,p2.x,p1.y+p2.y+m1.y+y);
		if (p2.x!=0&&p2.y!=0)
		{
			BoundsShape slideFrame = new BoundsShape(rect, 0, m1.y * -1);//创建一个滑动的帧(包括的区域,水平位移,竖直位移)
			slideFrame.captureView(bottomMonthsLayout, MeasureSpec.makeMeasureSpec(p2.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(p2.y, MeasureSpec.AT_MOST));
			animator.addItem(slideFrame);
		}

		Rect r2=new Rect(0,y,p1.x,p1.y+y);
		BoundsShape s2=new BoundsShape(r2,0,0);
		s2.captureView(topMonthsLayout, MeasureSpec.makeMeasureSpec(p1.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(p1.y, MeasureSpec.AT_MOST));
		animator.addItem(s2);
		Rect r3=new Rect(0,p1.y+y,m1.x,p1.y+m1.y+y);
		PageFlipSprite t3=new PageFlipSprite(r3,new Point(m1.x/2,p1.y+y));
		t3.captureView(monthViews[m], MeasureSpec.makeMeasureSpec(m1.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(m1.y, MeasureSpec.AT_MOST));
		t3.flip();
		animator.addItem(t3);
		// The snapshots above must be taken while the views still sit in topMonthsLayout and
		// bottomMonthsLayout. restoreMonthsLayout moves them back into monthsLayout.
		restoreMonthsLayout();
		// Checks whether the list still fills the viewport once the month is gone. For example,
		// p1=600, p2=900, maxMonthHeight=1200 and scroll 500 give 1500-1200-500 = -200, so the
		// target becomes 300. With scroll 200 the result is +100, and the scroll stays at 200.
		int scrollY=y+(p2.y+p1.y);
		int scrollY0=scrollView.getScrollY();
		scrollY-=maxMonthHeight+scrollY0;
		if(scrollY<0)
			scrollTarget=scrollY+scrollY0;
		else
			scrollTarget=scrollY0;

		// Scrolling stays disabled while the renderer replays the snapshots and the scroll delta.
		// Re-enabling it is left to the end listener.
		scrollView.setEnabled(false);
		animator.setScroll(scrollY0, scrollTarget-scrollY0);
		animator.setDuration(600);
		lastOpenedMonth=m;
		scrollAnimating=true;
		animator.setListener(new AnimationEndCallback(this));
		animator.start();
	}

	/**
	 * Static mirror of openSettings. The list and the title bar are captured below the settings
	 * panel. The settings snapshot flips away at the top while the list slides up by the panel
	 * height s1.y. Afterwards the title bar goes back to index 1 of contentLayout, after
	 * settingsLayout at index 0.
	 */
	public static void closeSettings()
	{
		setState(STATE_OPENED);
		topMonthsLayout.removeAllViews();
		bottomMonthsLayout.removeAllViews();
		monthsLayout.removeAllViews();

		// Scrolls back by the amount held in scrollView.lastScrollY before anything is measured.
		scrollView.scrollBy(0, -scrollView.lastScrollY);
		if(dayPanel.isEditing)
		{
			dayPanel.fixedHeight=true;
			dayPanel.showEventList(instance, dayContainer);
			dayPanel.showInputRow(instance, dayContainer, 0);
			bottomMonthsLayout.addView(dayContainer);
		}
		else if(dayExpanded)
		{
			dayPanel.showEventList(instance, dayContainer);
			bottomMonthsLayout.addView(dayContainer);
		}
		Log.i("setting", "2");
		int height=0;
		for(int i=0;i<monthButtons.length;i++)
		{
			bottomMonthsLayout.addView(monthButtons[i],monthParams);
			height+=monthParams.height;
			if (monthViews[i].isOpen())
			{
				bottomMonthsLayout.addView(monthViews[i]);
				height+=measureView(monthViews[i]).y;
			}
			if (height>maxMonthHeight*2)
			{
				break;
			}
		}
		contentLayout.removeView(titleBar);
		// The title bar is put at the top of the slid block so the snapshot shows it moving with
		// the months.
		bottomMonthsLayout.addView(titleBar,0);
		scrollView.resetScaling();

		Point s1=measureView(settingsLayout);
		Point p2=measureView(bottomMonthsLayout);
		Rect r2=new Rect(0,s1.y,p2.x,p2.y+s1.y);
		//slide the month panel
		BoundsShape c2=new BoundsShape(r2,0,s1.y*-1);
		c2.captureView(bottomMonthsLayout, MeasureSpec.makeMeasureSpec(p2.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(p2.y, MeasureSpec.AT_MOST));
		closeAnimator.addItem(c2);
		Log.i("close",s1.x+":"+s1.y);
		Rect r3=new Rect(0,0,s1.x,s1.y);
		PageFlipSprite t3=new PageFlipSprite(r3,new Point(s1.x/2,0));//slide the settings panel
		t3.captureView(settingsLayout, MeasureSpec.makeMeasureSpec(s1.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(s1.y, MeasureSpec.AT_MOST));
		t3.flip();
		closeAnimator.addItem(t3);

		restoreMonthsLayout();
		// settingsLayout is emptied only after its snapshot has been captured above.
		settingsLayout.removeAllViews();
		contentLayout.addView(titleBar,1);

		// Same viewport check as closeMonth, with no top block, so only the height of the slid
		// list counts.
		int scrollY=p2.y+0;
		int scrollY0=scrollView.getScrollY();
		scrollY-=maxMonthHeight+scrollY0;
		if(scrollY<0)
			scrollTarget=scrollY+scrollY0;
		else
			scrollTarget=scrollY0;
		closeAnimator.setDuration(600);
		closeAnimator.setScroll(scrollY0,scrollTarget-scrollY0);
		scrollView.setEnabled(false);
		scrollAnimating=true;
		closeAnimator.setListener(new ResetViewCallback());
		closeAnimator.start();
	}

	/**
	 * Refreshes the event marks from the system calendars. All cells are unmarked first. Then, for
	 * each synced calendar id, its stored events are deleted and re-inserted from a fresh query,
	 * so repeated calls do not duplicate rows. Events from every year are stored, but only the
	 * shown year gets marks.
	 */
	public static void loadEvents()
	{
		CalendarProvider col=new CalendarProvider(instance);//读取了日程表
		EventDatabase s=EventDatabase.getInstance();//得到 各个日历的值
		int[] calId=s.getSyncedCalIds();//得到日历的id
		for(int i1=0;i1<monthViews.length;i1++)
		{
			for(int j1=0;j1<monthViews[i1].cells.length;j1++)
			{
				monthViews[i1].cells[j1].marked=false;
				monthViews[i1].cells[j1].updateBackground();//刷新 格子
			}
		}
		for(int index=0;index<calId.length;index++)
		{

			s.deleteEventsByCalId(calId[index]);//在对应日历中 删除 这些事件
			String cur[][] = col.queryEventsForCalendar(calId[index]);
			int noResult = cur.length;
			for (int i = 0; i < noResult; i++) {
				String name = cur[i][1];
				// Column 2 is a one-based month, given the month-1 index below. A non-numeric
				// field makes Integer.parseInt throw, and the exception leaves this method.
				int month = Integer.parseInt(cur[i][2]);
				int date = Integer.parseInt(cur[i][3]);
				int year = Integer.parseInt(cur[i][4]);
				int recursive = Integer.parseInt(cur[i][7]);
				int alarmId = Integer.parseInt(cur[i][0]);
				int allDay = Integer.parseInt(cur[i][8]);
				String notes = cur[i][10];
				// Minutes after midnight from columns 5 and 6: for example, 9 and 30 give 570.
				// All-day events store -1.
				int atime = allDay == 1 ? -1 : Integer.parseInt(cur[i][5]) * 60
						+ Integer.parseInt(cur[i][6]);
				// Cell index is date + weekday offset - 1. For example, an offset of 3 puts the
				// 1st in cell 3. Only the shown year's month views get marks.
				if (year == currentYear) {
					int weekDay = monthViews[month - 1].weekdayOffset(year, month);
					monthViews[month - 1].cells[date + weekDay - 1].mark();
					monthViews[month - 1].cells[weekDay + date - 1].updateBackground();
				}
				Log.i("extraData","extra:"+year+" data: "+name);
				// Column 0 serves as alarmId and is also passed again below as the event key for
				// the extra value lookup.
				int extraId=s.getExtraValue(Integer.parseInt(cur[i][0]));
				Log.i("extraData","extraData:"+extraId);
				s.insertDayEvent(year, month, date, name, atime, recursive,
						alarmId, calId[index], Integer.parseInt(cur[i][0]),extraId,notes);
			}
		}
	}

	public void handleOpenAction()
	{
		if(getState()!=STATE_IDLE)
			return;
		if(!dayExpanded&&dayContainer.getChildCount()>0)
		{
			Log.i("open", "1:"+dayExpanded);
			if(dayContainer.getChildCount()>0)
			{
				dayExpanded=true;
				helpPending=true;
				dayPanel.isEditing=false;
				openTodoPanel();
			}
			else if(openHelpCount==0)
			{
				AlertDialog.Builder helpDialogBuilder=new AlertDialog.Builder(instance);
				helpDialogBuilder.setCancelable(true);
				RelativeLayout layout=new RelativeLayout(instance);
				layout.setBackgroundResource(R.drawable.description_todo);
				Button btnGotIt=new Button(instance);
				SpannableString spanString = new SpannableString("Got It");
				spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
				btnGotIt.setText(spanString);
				btnGotIt.setTextColor(Color.WHITE);
				btnGotIt.setBackgroundColor(Color.rgb(196, 159, 62));
				btnGotIt.setPadding(0, 0, 0, (int)(instance.screenSize.x*0.1));
				btnGotIt.setOnClickListener(new DismissDialogClickListener(this));
				RelativeLayout.LayoutParams lparams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				lparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layout.addView(btnGotIt, lparams);
				helpDialog=helpDialogBuilder.create();
				helpDialog.setView(layout,0, 0, 0, 0);
				helpDialog.show();
				helpDialog.getWindow().setLayout(instance.screenSize.x, instance.screenSize.y);
				EventDatabase.getInstance().updateHelp("openHelp", 1);
				openHelpCount=1;
			}
			else
			{
				dayExpanded=false;
				helpPending=false;
				dayPanel.isEditing=false;
				openTodoPanel();
			}
		}
		else
		{
			if(dayContainer.getChildCount()>0)
			{
				closeTodoPanel();
			}
			else
			{
				if(openHelpCount==0)
				{
					// Builds a dialog whose whole content is the help image with a "Got It" button
					// at the bottom. The UnderlineSpan covers the full text, and the bottom
					// padding is 10% of the screen width. The dialog window is stretched to
					// screenSize after show().
					AlertDialog.Builder helpDialogBuilder=new AlertDialog.Builder(instance);
					helpDialogBuilder.setCancelable(true);
					RelativeLayout layout=new RelativeLayout(instance);
					layout.setBackgroundResource(R.drawable.description_todo);
					Button btnGotIt=new Button(instance);
					SpannableString spanString = new SpannableString("Got It");
					spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
					btnGotIt.setText(spanString);
					btnGotIt.setTextColor(Color.WHITE);
					btnGotIt.setBackgroundColor(Color.rgb(196, 159, 62));
					btnGotIt.setPadding(0, 0, 0, (int)(instance.screenSize.x*0.1));
					btnGotIt.setOnClickListener(new CancelDialogClickListener(this));
					RelativeLayout.LayoutParams lparams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					lparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					layout.addView(btnGotIt, lparams);
					helpDialog=helpDialogBuilder.create();
					helpDialog.setView(layout,0, 0, 0, 0);
					helpDialog.show();
					helpDialog.getWindow().setLayout(instance.screenSize.x, instance.screenSize.y);
					// The flag is saved to the database and mirrored in openHelpCount, so the
					// dialog appears on a single tap only, even across launches.
					EventDatabase.getInstance().updateHelp("openHelp", 1);
					openHelpCount=1;
				}
				else
				{
					dayExpanded=false;
					helpPending=false;
					dayPanel.isEditing=false;
					openTodoPanel();
				}
			}
		}
	}

	/**
	 * Animates the settings panel in above the list. The list and the title bar are captured as
	 * one block that slides down by the panel height s1.y, while the theme page is captured at the
	 * top. The theme page opened is (theme-1)/3, so themes 1 to 3 give page 0 and 4 to 6 give page
	 * 1.
	 */
	public void openSettings()
	{
		setState(STATE_NORMAL);
		topMonthsLayout.removeAllViews();
		bottomMonthsLayout.removeAllViews();
		monthsLayout.removeAllViews();
		scrollView.scrollBy(0, -scrollView.lastScrollY);

		Log.i("setting", "1");
		if(dayPanel.isEditing)
		{
			dayPanel.fixedHeight=true;
			dayPanel.showEventList(this, dayContainer);
			dayPanel.showInputRow(this, dayContainer, 0);
			bottomMonthsLayout.addView(dayContainer);
		}
		else if(dayExpanded)
		{
			dayPanel.showEventList(this, dayContainer);
			bottomMonthsLayout.addView(dayContainer);
		}
		Log.i("setting", "2");
		int height=0;
		for(int i=0;i<monthButtons.length;i++)
		{
			bottomMonthsLayout.addView(monthButtons[i],monthParams);
			height+=monthParams.height;
			if (monthViews[i].isOpen())
			{
				bottomMonthsLayout.addView(monthViews[i]);
				height+=measureView(monthViews[i]).y;
			}
			if (height>maxMonthHeight*2)
			{
				break;
			}
		}
		// The panel is hidden while filled. Measurement ignores visibility, so s1 still gets its
		// real size.
		settingsLayout.setVisibility(View.GONE);
		contentLayout.removeView(titleBar);
		bottomMonthsLayout.addView(titleBar,0);
		int theme=EventDatabase.getInstance().getColour();
		settingsPanel.pageIndex=(theme-1)/3;
		settingsPanel.showThemePage(this, settingsLayout);
		scrollView.resetScaling();
		Point s1=measureView(settingsLayout);
		Point p2=measureView(bottomMonthsLayout);
		Rect r2=new Rect(0,0,p2.x,p2.y);
		//slide the month panel
		BoundsShape c2=new BoundsShape(r2,0,s1.y);
		c2.captureView(bottomMonthsLayout, MeasureSpec.makeMeasureSpec(p2.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(p2.y, MeasureSpec.AT_MOST));
		closeAnimator.addItem(c2);
		Rect r3=new Rect(0,0,s1.x,s1.y);
		PageFlipSprite t3=new PageFlipSprite(r3,new Point(s1.x/2,0));//slide the settings panel
		t3.captureView(settingsLayout, MeasureSpec.makeMeasureSpec(s1.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(s1.y, MeasureSpec.AT_MOST));
		closeAnimator.addItem(t3);
		restoreMonthsLayout();
		// Before API 17 a runnable is posted 33 ms later, and the title bar is not re-added in
		// this method. From API 17 on, the title bar goes straight back to index 1.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			monthsLayout.postDelayed(new ShowSidePanelRunnable(this), 33);
		}
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			contentLayout.addView(titleBar,1);
		}
		savedScrollY=scrollView.getScrollY();
		Rect r4=new Rect(0,0,s1.x,s1.y);
		// r4.bottom equals s1.y, so this reduces to -savedScrollY. The target stays at
		// savedScrollY unless that value is negative.
		int scrollY=r4.bottom-(s1.y+savedScrollY);
		Log.i("highvolt", "scrollYt:"+scrollY);
		if(scrollY>0)
			scrollTarget=scrollY+savedScrollY;
		else
			scrollTarget=savedScrollY;
		closeAnimator.setDuration(600);
		scrollView.setEnabled(false);
		closeAnimator.setListener(new ShowPanelCallback(this));
		closeAnimator.start();
	}

	public void openTodoPanel()
	{
		setState(STATE_NORMAL);
		topMonthsLayout.removeAllViews();
		bottomMonthsLayout.removeAllViews();
		monthsLayout.removeAllViews();
		dayContainer.removeAllViews();
		dayPanel.fixedHeight=true;
		dayPosition=0;
		int height=0;
		for(int i=0;i<monthButtons.length;i++)
		{
			bottomMonthsLayout.addView(monthButtons[i],monthParams);
			height+=monthParams.height;
			if (monthViews[i].isOpen())
			{
				bottomMonthsLayout.addView(monthViews[i]);
				height+=measureView(monthViews[i]).y;
			}
			if (height>maxMonthHeight*2)
			{
				break;
			}
		}
		if(helpPending)
		{
			dayPanel.showEventList(this, dayContainer);
			// INVISIBLE still takes layout space, so the measure below returns the container's
			// full height. Nothing in this method makes it visible again.
			dayContainer.setVisibility(View.INVISIBLE);
			scrollView.resetScaling();
			Point p1=measureView(dayContainer);
			Point p2=measureView(bottomMonthsLayout);
			Rect r2=new Rect(0,0,p2.x,p2.y);
			BoundsShape c2=new BoundsShape(r2,0,p1.y);
			c2.captureView(bottomMonthsLayout, MeasureSpec.makeMeasureSpec(p2.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(p2.y, MeasureSpec.AT_MOST));
			animator.addItem(c2);
			Rect r3=new Rect(0,0,p1.x,p1.y);
			PageFlipSprite t3=new PageFlipSprite(r3,new Point(p1.x/2,0));
			t3.captureView(dayContainer, MeasureSpec.makeMeasureSpec(p1.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(p1.y, MeasureSpec.AT_MOST));
			animator.addItem(t3);
			restoreMonthsLayout();
			savedScrollY=scrollView.getScrollY();
			Rect r4=new Rect(0,0,p1.x,p1.y);
			int scrollY=r4.bottom-(p1.y+savedScrollY);
			Log.i("highvolt", "scrollYt:"+scrollY);
			if(scrollY>0)
				scrollTarget=scrollY+savedScrollY;
			else
				scrollTarget=savedScrollY;
			animator.setDuration(600);
			animator.setScroll(savedScrollY,scrollTarget-savedScrollY);
			scrollView.setEnabled(false);
			animator.setListener(new ShowMainCallback(this));
			animator.start();
		}
		else if(dayExpanded&&!dayPanel.isEditing)
		{
			tempLayout=new LinearLayout(this);
			tempLayout.setOrientation(LinearLayout.VERTICAL);
			dayPanel.showEventList(this, tempLayout);
			// A 1 px top padding sits between the event list and the first month row in the slid
			// snapshot.
			tempLayout.setPadding(0,1,0,0);
			LinearLayout layout=new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			dayPanel.showInputRow(this, layout,0);
			dayContainer.setVisibility(View.INVISIBLE);
			scrollView.resetScaling();
			Point p1=measureView(layout);
			// Added after p1 is measured, so the slide distance is the input row's height alone,
			// while p2 includes the list.
			bottomMonthsLayout.addView(tempLayout,0);
			Point p2=measureView(bottomMonthsLayout);
			Rect r2=new Rect(0,0,p2.x,p2.y);
			BoundsShape c2=new BoundsShape(r2,0,p1.y);
			c2.captureView(bottomMonthsLayout, MeasureSpec.makeMeasureSpec(p2.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(p2.y, MeasureSpec.AT_MOST));
			animator.addItem(c2);
			Rect r3=new Rect(0,0,p1.x,p1.y);
			PageFlipSprite t3=new PageFlipSprite(r3,new Point(p1.x/2,0));
			t3.captureView(layout, MeasureSpec.makeMeasureSpec(p1.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(p1.y, MeasureSpec.AT_MOST));
			animator.addItem(t3);
			restoreMonthsLayout();
			savedScrollY=scrollView.getScrollY();
			Rect r4=new Rect(0,0,p1.x,p1.y);
			int scrollY=r4.bottom-(p1.y+savedScrollY);
			Log.i("highvolt", "scrollYt:"+scrollY);
			if(scrollY>0)
				scrollTarget=scrollY+savedScrollY;
			else
				scrollTarget=savedScrollY;
			animator.setDuration(300);
			animator.setScroll(savedScrollY,scrollTarget-savedScrollY);
			scrollView.setEnabled(false);
			animator.setListener(new ShowMonthCallback(this));
			animator.start();
		}
		else
		{
			dayPanel.fixedHeight=true;
			dayPanel.showEventList(this, dayContainer);
			dayPanel.showInputRow(this, dayContainer,0);
			dayContainer.setVisibility(View.INVISIBLE);
			scrollView.resetScaling();
			Point p1=measureView(dayContainer);
			Point p2=measureView(bottomMonthsLayout);
			Rect r2=new Rect(0,0,p2.x,p2.y);
			BoundsShape c2=new BoundsShape(r2,0,p1.y);
			c2.captureView(bottomMonthsLayout, MeasureSpec.makeMeasureSpec(p2.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(p2.y, MeasureSpec.AT_MOST));
			animator.addItem(c2);
			Rect r3=new Rect(0,0,p1.x,p1.y);
			PageFlipSprite t3=new PageFlipSprite(r3,new Point(p1.x/2,0));
			t3.captureView(dayContainer, MeasureSpec.makeMeasureSpec(p1.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(p1.y, MeasureSpec.AT_MOST));
			animator.addItem(t3);
			restoreMonthsLayout();
			savedScrollY=scrollView.getScrollY();
			Rect r4=new Rect(0,0,p1.x,p1.y);
			int scrollY=r4.bottom-(p1.y+savedScrollY);
			Log.i("highvolt", "scrollYt:"+scrollY);
			if(scrollY>0)
				scrollTarget=scrollY+savedScrollY;
			else
				scrollTarget=savedScrollY;
			animator.setDuration(600);
			animator.setScroll(savedScrollY,scrollTarget-savedScrollY);
			scrollView.setEnabled(false);
			animator.setListener(new LoadCallback(this));
			animator.start();
		}
	}

	/**
	 * Reverses openTodoPanel. The container snapshot flips away at the top and the month block
	 * slides up by its height. When editing, the first child of dayContainer is removed and a
	 * fresh input row is appended before the capture.
	 */
	public void closeTodoPanel()
	{
		setState(STATE_OPENED);
		topMonthsLayout.removeAllViews();
		bottomMonthsLayout.removeAllViews();
		monthsLayout.removeAllViews();
		int height=0;
		for(int i=0;i<monthButtons.length;i++)
		{
			bottomMonthsLayout.addView(monthButtons[i],monthParams);
			height+=monthParams.height;
			if (monthViews[i].isOpen())
			{
				bottomMonthsLayout.addView(monthViews[i]);
				height+=measureView(monthViews[i]).y;
			}
			if (height>maxMonthHeight*2)
			{
				break;
			}
		}
		dayPanel.fixedHeight=true;
		if(dayPanel.isEditing)
		{
			dayContainer.removeViewAt(0);
			dayPanel.showInputRow(this, dayContainer, 0);
		}
		dayContainer.setVisibility(View.INVISIBLE);

		Point s1=measureView(dayContainer);
		Point p2=measureView(bottomMonthsLayout);
		Rect r2=new Rect(0,s1.y,p2.x,p2.y+s1.y);
		BoundsShape c2=new BoundsShape(r2,0,s1.y*-1);
		c2.captureView(bottomMonthsLayout, MeasureSpec.makeMeasureSpec(p2.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(p2.y, MeasureSpec.AT_MOST));
		animator.addItem(c2);
		Log.i("close",s1.x+":"+s1.y);
		Rect r3=new Rect(0,0,s1.x,s1.y);
		PageFlipSprite t3=new PageFlipSprite(r3,new Point(s1.x/2,0));
		t3.captureView(dayContainer, MeasureSpec.makeMeasureSpec(s1.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(s1.y, MeasureSpec.AT_MOST));
		t3.flip();
		animator.addItem(t3);
		restoreMonthsLayout();

		// The same viewport check as closeSettings, using the height of the month block alone.
		int scrollY=p2.y+0;
		int scrollY0=scrollView.getScrollY();
		scrollY-=maxMonthHeight+scrollY0;
		if(scrollY<0)
			scrollTarget=scrollY+scrollY0;
		else
			scrollTarget=scrollY0;
		animator.setDuration(600);
		animator.setScroll(scrollY0,scrollTarget-scrollY0);
		scrollView.setEnabled(false);
		scrollAnimating=true;
		animator.setListener(new HideOverlayCallback(this));
		animator.start();
	}

	// split the splash image into two halves that slide apart over the content
	public void startSplashAnimation()
	{
		// Needs both halves already laid out, because getViewRect reads their frames. The lower
		// half slides down by its own height and the upper half slides up by its own.
		// contentLayout is captured as two screen halves that flip about the seam at splashUp's
		// bottom edge.
		Rect downRect=getViewRect(splashDown);
		BoundsShape downFrame=new BoundsShape(downRect,0,downRect.height());
		downFrame.captureView(splashDown,0,0,false,null);
		splashAnimator.addItem(downFrame);
		Rect upRect=getViewRect(splashUp);
		BoundsShape upFrame=new BoundsShape(upRect,0,upRect.height()*-1);
		upFrame.captureView(splashUp,0,0,false,null);
		splashAnimator.addItem(upFrame);
		Rect topHalf=new Rect(0,0,screenSize.x,screenSize.y/2);
		PageFlipSprite topTransition=new PageFlipSprite(topHalf,new Point(screenSize.x/2,upRect.bottom));
		topTransition.captureView(contentLayout, MeasureSpec.makeMeasureSpec(screenSize.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(screenSize.y, MeasureSpec.AT_MOST), topHalf);
		splashAnimator.addItem(topTransition);
		Rect bottomHalf=new Rect(0,screenSize.y/2,screenSize.x,screenSize.y);
		PageFlipSprite bottomTransition=new PageFlipSprite(bottomHalf,new Point(screenSize.x/2,upRect.bottom));
		bottomTransition.captureView(contentLayout, MeasureSpec.makeMeasureSpec(screenSize.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(screenSize.y, MeasureSpec.AT_MOST), bottomHalf);
		splashAnimator.addItem(bottomTransition);
		splashAnimator.setDuration(1000);
		splashAnimator.setScroll(0,0);
		splashAnimator.setListener(new SwitchViewCallback(this));
		splashAnimator.start();
		// The state becomes INIT right after start, so taps and flings are ignored during the
		// splash.
		setState(STATE_INIT);
	}

	protected void scrollToToday()
	{
		// Posting defers the scroll to a later UI-thread message, after the current layout work.
		scrollView.post(new ScrollToTodayRunnable(this));
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		gestureDetector=new GestureDetector(this,this);
		// instance, calendar, currentYear and screenSize must be set before getMonthDrawable and
		// measureView are first called below, because both read them.
		instance=this;
		calendar=Calendar.getInstance();
		exitConfirmed=false;
		EventDatabase s=EventDatabase.getInstance();
		currentYear=calendar.get(Calendar.YEAR);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Point p=getScreenSize(this);
		screenSize=p;

		/**
		 * 测量 日程表每月的最大高度
		 */
		yearButton=new ImageButton(this);
		yearButton.setBackgroundResource(getMonthDrawable(1));
		// The year bar's drawable decides its natural height, and the remaining height is shared
		// by the twelve rows.
		yearButton.measure(MeasureSpec.makeMeasureSpec(p.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(p.y, MeasureSpec.AT_MOST));
		maxMonthHeight = p.y - MeasureSpec.getSize(yearButton.getMeasuredHeight());
		Log.i("highvolt", "maxHeightForMonth:"+maxMonthHeight+" measured:"+MeasureSpec.getSize(yearButton.getMeasuredHeight()));
		// For example, 1870 px of screen with a 150 px bar leaves 1720. The remainder of 4 is
		// removed, giving 1716 and rows of 143 px, and the 4 px go to the bar, which becomes 154
		// px.
		int remainder=maxMonthHeight%12;
		maxMonthHeight-=remainder;

		monthParams = new LayoutParams(p.x, maxMonthHeight / 12);
		int buttonYearY=MeasureSpec.getSize(yearButton.getMeasuredHeight())+remainder;
		Log.i("highvolt", "buttonYear default Y:"+MeasureSpec.getSize(yearButton.getMeasuredHeight()));
		monthsLayout=new LinearLayout(this);
		monthsLayout.setOrientation(LinearLayout.VERTICAL);
		dayContainer=new LinearLayout(this);
		dayContainer.setOrientation(LinearLayout.VERTICAL);
		dayPanel=new EventEditorView(this);
		// dayContainer is placed first, the same order restoreMonthsLayout rebuilds.
		monthsLayout.addView(dayContainer);
		topMonthsLayout=new LinearLayout(this);
		topMonthsLayout.setOrientation(LinearLayout.VERTICAL);
		bottomMonthsLayout=new LinearLayout(this);
		bottomMonthsLayout.setOrientation(LinearLayout.VERTICAL);//竖向排列

		/**
		 * 对 日程安排List 进行初始化
		 */
		monthButtons=new ImageButton[12];
		// Twelve months, with buttons asking for ids 2 to 13 and views built for months 1 to 12.
		monthViews=new MonthView[monthButtons.length];
		scrollView=new ObservableScrollView(this);
		scrollView.setScrollViewListener(this);
		for(int i1=0;i1<monthButtons.length;i1++)//初始化全年十二个月
		{
			monthButtons[i1]=new ImageButton(this);
			monthButtons[i1].setBackgroundResource(getMonthDrawable(i1+2));
			monthButtons[i1].setOnClickListener(this);
			monthsLayout.addView(monthButtons[i1], monthParams);
			monthViews[i1]=new MonthView(this,i1%12+1,scrollView);//具体「某一个月份」如何显示
		}
		monthsLayout.setBackgroundColor(Color.BLACK);
		scrollFrame=new FrameLayout(this);
		// These calls also set the static animator and closeAnimator used by every transition.
		backgroundView=createBackgroundSurface();
		widgetSurface=createWidgetSurface();
		scrollView.addView(monthsLayout);
		scrollFrame.addView(scrollView);

		/**
		 * 初始化settings
		 */
		contentLayout=new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		settingsPanel=new CalendarSettingsPanel(this);
		settingsLayout=new LinearLayout(this);
		settingsLayout.setOrientation(LinearLayout.VERTICAL);

		/**
		 * 初始化最上方的todo 和 setting 按钮
		 */
		openTodoButton=new ImageButton(this);
		// Both icons are not clickable, so their touches fall through to the containers, which
		// hold the listeners.
		openTodoButton.setBackgroundResource(R.drawable.btn_open_todo);
		openTodoButton.setClickable(false);
		settingButton=new ImageButton(this);
		settingButton.setBackgroundResource(R.drawable.btn_setting);
		settingButton.setClickable(false);
		yearLabel=new ImageButton(this);
		// The label gets a background only for the years 2013 to 2017 and stays blank in any other
		// year.
		int year=Calendar.getInstance().get(Calendar.YEAR);
		if(year==2013){
			yearLabel.setBackgroundResource(R.drawable.year_2013);
		}else if(year==2014){
			yearLabel.setBackgroundResource(R.drawable.year_2014);
		}else if(year==2015){
			yearLabel.setBackgroundResource(R.drawable.year_2015);
		}else if(year==2016){
			yearLabel.setBackgroundResource(R.drawable.year_2016);
		}else if(year==2017){
			yearLabel.setBackgroundResource(R.drawable.year_2017);
		}
		yearLabel.setOnClickListener(new ToggleYearArrowsListener(this));
		prevYearButton=new ImageButton(this);
		prevYearButton.setBackgroundResource(R.drawable.change_year_l);
		prevYearButton.setOnClickListener(new PreviousYearClickListener(this));
		nextYearButton=new ImageButton(this);
		nextYearButton.setBackgroundResource(R.drawable.change_year_r);
		nextYearButton.setOnClickListener(new NextYearClickListener(this));
		prevYearButton.setVisibility(View.INVISIBLE);
		nextYearButton.setVisibility(View.INVISIBLE);
		titleBar=new RelativeLayout(this);
		RelativeLayout.LayoutParams yearTextParams=new RelativeLayout.LayoutParams((int)(instance.screenSize.x*0.15),instance.screenSize.y/13);
		yearTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		yearTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout.LayoutParams yearInnerParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		yearInnerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		RelativeLayout.LayoutParams yearLayoutParams=new RelativeLayout.LayoutParams((int)(instance.screenSize.x*0.15),LayoutParams.WRAP_CONTENT);
		yearLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Square icons half the height of one thirteenth of the screen. For example, 1870 px gives
		// 143, so 71 px.
		RelativeLayout.LayoutParams openButtonParams=new RelativeLayout.LayoutParams((int)(instance.screenSize.y/13*0.5),(int)(instance.screenSize.y/13*0.5));
		openButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		openButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		openButtonParams.setMargins((int)(instance.screenSize.x*0.02), 0, 0, 0);
		RelativeLayout.LayoutParams settingButtonParams=new RelativeLayout.LayoutParams((int)(instance.screenSize.y/13*0.5),(int)(instance.screenSize.y/13*0.5));
		settingButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		settingButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		settingButtonParams.setMargins(0, 0, (int)(instance.screenSize.x*0.05), 0);
		RelativeLayout.LayoutParams todoTextParams=new RelativeLayout.LayoutParams((int)(instance.screenSize.x*0.15),instance.screenSize.y/13);
		todoTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		todoTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		FrameLayout.LayoutParams yearPrevParams=new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		FrameLayout.LayoutParams yearNextParams=new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		openButtonContainer=new RelativeLayout(this);
		openButtonContainer.addView(openTodoButton, openButtonParams);
		settingContainer=new RelativeLayout(this);
		settingContainer.addView(settingButton, settingButtonParams);
		openButtonContainer.setOnClickListener(new ShowMenuClickListener(this));
		settingContainer.setOnClickListener(new ToggleModeClickListener(this));
		headerHeight=buttonYearY;
		yearBar=new LinearLayout(this);
		yearBar.setOrientation(LinearLayout.HORIZONTAL);
		yearBar.addView(prevYearButton,yearPrevParams);
		yearBar.addView(yearLabel,yearLayoutParams);
		yearBar.addView(nextYearButton, yearNextParams);
		// The full-width year image forms the title bar's backdrop, with the year controls and
		// icons layered over it.
		titleBar.addView(yearButton,p.x,buttonYearY);
		titleBar.addView(yearBar, yearInnerParams);
		yearTextParams.setMargins(20, 0, 0, 0);
		titleBar.addView(openButtonContainer, yearTextParams);
		titleBar.addView(settingContainer, todoTextParams);
		// The order here fixes the indices: settingsLayout 0, titleBar 1 and scrollFrame 2. The
		// settings code relies on these when it reinserts the title bar.
		contentLayout.addView(settingsLayout);
		contentLayout.addView(titleBar,p.x,buttonYearY);
		contentLayout.addView(scrollFrame);
		// A widget launch with no pending settings request skips the splash. backgroundView covers
		// the scroll area, widgetSurface covers the whole screen, and the month is chosen at once.
		if("WIDGET_OPEN".equals(getIntent().getAction())&&s.getOpenSetting()!=1)
		{
			rootFrame=new FrameLayout(this);
			rootFrame.addView(contentLayout);
			scrollFrame.addView(backgroundView,new ViewGroup.LayoutParams(screenSize.x,screenSize.y));
			rootFrame.addView(widgetSurface,new ViewGroup.LayoutParams(screenSize.x,screenSize.y));
			handleLaunchIntent();
		}
		else
		{
			// Every other launch shows a split splash over a third GL surface. The two halves
			// divide the screen in proportion to their bitmap heights.
			splashSurface=new GLSurfaceView(this);
			splashSurface.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			splashAnimator=new CalendarRenderer(splashSurface);
			splashSurface.setRenderer(splashAnimator);
			splashSurface.getHolder().setFormat(PixelFormat.TRANSLUCENT);
			splashSurface.setZOrderOnTop(true);
			splashSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			rootFrame=new FrameLayout(this);//主布局
			splashLayout=new LinearLayout(this);//启动logo布局
			splashLayout.setOrientation(LinearLayout.VERTICAL);
			splashUp=new ImageButton(this);
			splashDown=new ImageButton(this);
			BitmapFactory.Options options=new BitmapFactory.Options();//获取上下两部分所占比例
			BitmapFactory.Options options1=new BitmapFactory.Options();
			// With inJustDecodeBounds set, decodeResource only fills in the outHeight and outWidth
			// fields and returns no bitmap.
			options.inJustDecodeBounds = true;
			options1.inJustDecodeBounds=true;
			BitmapFactory.decodeResource(getResources(), R.drawable.splash_up,options);
			BitmapFactory.decodeResource(getResources(), R.drawable.splash_down,options1);
			// For example, halves of 300 and 500 px on a 1870 px screen get 701 and 1168 px.
			// Truncation can leave the total a pixel short.
			int heightLimit=(int)(((double)options.outHeight)*screenSize.y/((double)options.outHeight+options1.outHeight));
			double heightLimitTemp=((double)options1.outHeight)*screenSize.y;
			double outHeight=options.outHeight;
			int heightLimitDown=(int)(heightLimitTemp/(options1.outHeight+outHeight));
			// Themed splash names follow the month rule: theme 7 gives "splash_up_t07" and
			// "splash_down_t07".
			int theme=s.getColour();
			if(theme==1)
			{
				splashUp.setBackgroundResource(R.drawable.splash_up);
				splashDown.setBackgroundResource(R.drawable.splash_down);
			}
			else
			{
				String url;
				String urlDown;
				if(theme<10)
				{
					url="splash_up_t0"+theme;
					urlDown="splash_down_t0"+theme;
				}
				else
				{
					url="splash_up_t"+theme;
					urlDown="splash_down_t"+theme;
				}
				int id= getResources().getIdentifier(url, "drawable", "calvano.calendar");
				splashUp.setBackgroundResource(id);
				id= getResources().getIdentifier(urlDown, "drawable", "calvano.calendar");
				splashDown.setBackgroundResource(id);
			}

			//创建界面 将其加入布局
			splashLayout.addView(splashUp,screenSize.x,heightLimit);
			splashLayout.addView(splashDown, screenSize.x, heightLimitDown);
			rootFrame.addView(splashSurface);
			rootFrame.addView(splashLayout);
			// java.util.Timer runs its task on its own background thread, not on the UI thread.
			new Timer().schedule(new RefreshTimerTask(this),900);//900ms之后更新
		}
		setContentView(rootFrame);//设置内容布局
		// Help flags are read here, and handleOpenAction checks them later.
		openHelpCount=s.getHelpValue("openHelp");
		EventEditorView.helpShown=s.getHelpValue("enterHelp");
	}
	boolean scanned=false;
	/**
	 * The scroll position captured at the start of an opening transition, and the start point of
	 * its scroll delta.
	 */
	int savedScrollY;
	@Override
	public void onRestart()
	{
		// Returning to the activity reloads the calendar events, so the marks follow changes made
		// outside the app.
		super.onRestart();
		loadEvents();
	}

	/**
	 * The following are for gesture control.
	 */

	@Override
	public boolean onDown(MotionEvent arg0)
	{
		// Returning true from onDown lets the GestureDetector keep tracking the gesture, which
		// onFling needs.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		try {
			int state = getState();
			if(state==STATE_IDLE)
			{
				if (arg1.getY() - arg0.getY() > 100
						&& Math.abs(arg3) > 100) {
					if (scrollView.getScrollY() <= 0) {
						if (!dayPanel.isEditing && !exiting && !interactionLocked) {
							openTodoPanel();
						}
					}
				}
			}
		} catch (Exception e)
		{
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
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

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// The normal dispatch always runs first. The gesture detector then sees the event unless
		// dayPanel.swiping is set.
		super.dispatchTouchEvent(event);
		// The value returned by super is discarded. The result comes only from the gesture
		// detector, or is false while swiping.
		if(!dayPanel.swiping)
			return gestureDetector.onTouchEvent(event);
		else
			return false;
	}


	/**
	 * Closes the first open month whose frame strictly contains y. y must be in monthsLayout
	 * coordinates, because getTop and getBottom are relative to the parent. A y exactly on an edge
	 * matches nothing.
	 */
	public void closeMonthAtY(int event,int y)
	{
		if(getState()!=STATE_IDLE)
			return ;
		for(int i=0;i<monthViews.length;i++)
		{
			if(monthViews[i].isOpen())
			{
				int top=monthViews[i].getTop();
				int bottom=monthViews[i].getBottom();
				Log.i("highvolt", "rect top:"+top+" bottom:"+bottom);
				if(y>top&&y<bottom)
				{
					closeMonth(i);
					break;
				}
			}
		}
	}
	@Override
	public void onClick(View v)//当Button被点击时发生
	{
		Log.i("highvolt", "buttonYear actual Y:"+yearButton.getHeight());
		Log.i("highvolt", "buttonMonth actual Y:"+monthButtons[0].getHeight());
		// Ignored while dayPanel.swiping or blocked is set. The loop also stops at once unless the
		// state is idle.
		if(dayPanel.swiping||blocked)
			return;
		// Matches v against the buttons by identity, so clicks from any other view do nothing. An
		// open month is closed. A closed one is opened, with the rows below sliding down by its
		// height while the view flips in under its button.
		for(int i=0;i<monthButtons.length;i++)
		{
			if(getState()!=STATE_IDLE)
				break;
			if(v==monthButtons[i])
			{
				scrollView.resetScaling();
				if(monthViews[i].isOpen())
				{
					closeMonth(i);
					break;
				}
				setState(STATE_NORMAL);
				int y=layoutMonthsAround(i);//0
				// Read from the frame of the last layout pass, in monthsLayout coordinates.
				int bottom=monthButtons[i].getBottom();
				Point m1=measureView(monthViews[i]);//日历具体的高
				if(dayPanel.isEditing)
				{
					dayPanel.fixedHeight=true;
					dayPanel.showEventList(this, dayContainer);
					dayPanel.showInputRow(this, dayContainer, 0);
					topMonthsLayout.addView(dayContainer,0);
				}
				else if(dayExpanded)
				{
					dayPanel.showEventList(this, dayContainer);
					topMonthsLayout.addView(dayContainer,0);
				}

				Point p1=measureView(topMonthsLayout);
				Point p2=measureView(bottomMonthsLayout);
				if(p2.x!=0&&p2.y!=0)
				{
					Rect r2=new Rect(0,p1.y+y,p2.x,p1.y+p2.y+y);
					BoundsShape c2=new BoundsShape(r2,0,m1.y);
					c2.captureView(bottomMonthsLayout, MeasureSpec.makeMeasureSpec(p2.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(p2.y, MeasureSpec.AT_MOST));
					animator.addItem(c2);
				}
				Rect r2=new Rect(0,y,p1.x,p1.y+y);
				BoundsShape s2=new BoundsShape(r2,0,0);
				s2.captureView(topMonthsLayout, MeasureSpec.makeMeasureSpec(p1.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(p1.y, MeasureSpec.AT_MOST));
				animator.addItem(s2);
				Rect r3=new Rect(0,p1.y+y,m1.x,p1.y+m1.y+y);
				PageFlipSprite t3=new PageFlipSprite(r3,new Point(m1.x/2,y+p1.y));
				t3.captureView(monthViews[i], MeasureSpec.makeMeasureSpec(m1.x, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(m1.y, MeasureSpec.AT_MOST));
				animator.addItem(t3);
				restoreMonthsLayout();
				savedScrollY=scrollView.getScrollY();
				// Checks how far the opened view would reach past the viewport. For example,
				// bottom 800, height 700, scroll 0 and maxMonthHeight 1200 give 300, so the list
				// scrolls down by 300. A result of zero or less keeps the current scroll.
				Rect r4=new Rect(0,bottom,m1.x,m1.y+bottom);
				int scrollY=r4.bottom-(savedScrollY+maxMonthHeight);
				Log.i("highvolt", "scrollYt:"+scrollY);
				if(scrollY>0)
					scrollTarget=scrollY+savedScrollY;
				else
					scrollTarget=savedScrollY;
				animator.setDuration(600);
				// On a widget launch that has not yet been handled, the scroll moves down by the
				// whole month height instead of the computed target.
				if("WIDGET_OPEN".equals(instance.getIntent().getAction())&&!widgetOpened)
				{
					widgetOffset =m1.y;
					animator.setScroll(savedScrollY, widgetOffset);
				}
				else
				{
					Log.i("asd",scrollTarget-savedScrollY+"old");
					animator.setScroll(savedScrollY,scrollTarget-savedScrollY);
				}
				scrollView.setEnabled(false);
				selectedMonth=i;
				animator.setListener(new RefreshMonthCallback(this));
				animator.start();
				break;
			}
		}
	}

	/**
	 * Acts on back-key releases. Normally the first release shows a toast and is consumed. A
	 * second release while the toast is visible resets the flags and the shown year, empties every
	 * layout, reloads the events and then lets the default back handling run. Other keys pass
	 * straight through.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_UP)
		{
			if(!exiting)
			{
				if(exitToast==null)
					exitToast=Toast.makeText(this, "Click once more to exit the app ", Toast.LENGTH_SHORT);
				if(exitToast.getView().isShown())
				{
					dayExpanded=false;
					interactionLocked=false;
					monthsLayout.removeAllViews();
					contentLayout.removeAllViews();
					dayContainer.removeAllViews();
					settingsLayout.removeAllViews();
					rootFrame.removeAllViews();
					widgetOpened =false;
					currentYear =calendar.get(Calendar.YEAR);
					loadEvents();
					return super.dispatchKeyEvent(event);
				}
				else
				{
					exitToast.show();
					return true;
				}
			}
			else
			{
				// Once exiting is set, only the first back release is passed on. Later ones return
				// false.
				if(!exitConfirmed)
				{
					exitConfirmed=true;
					return super.dispatchKeyEvent(event);
				}
				else
				{
					return false;
				}
			}
		}
		else
		{
			return super.dispatchKeyEvent(event);
		}
	}
}
