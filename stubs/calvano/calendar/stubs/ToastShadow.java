/*
 * Each show() adds its own window at once, so toasts overlap, where the system queues them and
 * shows one at a time.
 */
package calvano.calendar.stubs;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the system's toast window, which Robolectric does not show. As Android does for
 * an app that targets API 22, a text toast gets a view holding its text, and show() puts that
 * view on screen in a window of its own for the toast's duration (2 s, or 3.5 s when long).
 */
@Implements(Toast.class)
public class ToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView view = new TextView(context);
        view.setText(text);
        toast.setView(view);
        return toast;
    }

    @Implementation
    @Override
    protected void show() {
        super.show();
        View view = getView();
        if (view == null || view.getParent() != null) {
            return;
        }
        WindowManager windows = (WindowManager) view.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        windows.addView(view, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT));
        long shownFor = getDuration() == Toast.LENGTH_LONG ? 3500 : 2000;
        new Handler(Looper.getMainLooper()).postDelayed(() -> windows.removeViewImmediate(view),
                shownFor);
    }
}
