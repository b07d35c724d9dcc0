package calvano.calendar;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ScrollView;

/**
 * While a pinch is in progress the scroll view stops intercepting, so the pinch does not scroll.
 */
public class ZoomScrollView extends ScrollView implements ScaleGestureDetector.OnScaleGestureListener {
	
	ScaleGestureDetector scaleDetector = null;
	boolean scaling = false;

	public ZoomScrollView(Context context) 
	{
		super(context);
		scaleDetector = new ScaleGestureDetector(context, this);
	}
	
	public void resetScaling()
	{
		scaling = false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		
		scaleDetector.onTouchEvent(event);
		// Every intercepted event goes to the detector first, so scaling is current before the
		// choice is made.
		return scaling ? false : super.onInterceptTouchEvent(event);
		
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Returning false keeps the detector's factor measured from the last accepted event, which
		// here is the start of the pinch.
		return false;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		
		scaling = true;
		return true;
		
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		
		scaling = false;
		
		int x = (int)detector.getFocusX(); //from very left
		int y = (int)detector.getFocusY(); //from very top
		
		if(MainActivity.instance != null)
		{
			if(detector.getScaleFactor() < 1.0)
			{
				// Pinching in closes the open month under the focus point. Adding getScrollY turns the
				// screen y into a content y.
				MainActivity.instance.closeMonthAtY(x, y + this.getScrollY());
			}
		}
		
	}
}
