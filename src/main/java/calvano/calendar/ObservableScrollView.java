/*
 * Extends ZoomScrollView so that, while notifyScroll is true, each scroll change is passed to the
 * superclass, stored in lastScrollX and lastScrollY, and forwarded to the registered
 * SelectionListener. While notifyScroll is false the change is dropped entirely, including the
 * superclass call.
 */
package calvano.calendar;

import android.content.Context;

public class ObservableScrollView extends ZoomScrollView {
    public boolean scrollable = true;
    public boolean notifyScroll = true;
    public int lastScrollY = 0;
    public int lastScrollX = 0;
    private SelectionListener scrollListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int ol, int ot) {
        if (notifyScroll) {
            super.onScrollChanged(l, t, ol, ot);
            lastScrollY = t;
            lastScrollX = l;
            if (scrollListener != null) {
                scrollListener.onSelected(this, l, t, ol, ot);
            }
        }
    }

    public void setScrollViewListener(SelectionListener listener) {
        this.scrollListener = listener;
    }
}
