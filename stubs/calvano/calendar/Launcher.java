package calvano.calendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcel;
import android.view.View;

import calvano.calendar.stubs.Frames;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

/**
 * Stand-in for the home screen that starts the app, and for the fresh process that Android gives
 * each launch: the app's static state starts anew (its database stays), the intent arrives
 * through a Parcel as it does from another process, MainActivity is created, started and
 * resumed, and the host draws frames until the screen has settled.
 */
public final class Launcher {

    private Launcher() {
    }

    /** The intent that the home screen's icon sends. */
    public static Intent home() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    /** The app's static state as a new process starts it. */
    public static void newProcess() {
        // Only these statics are reset, unlike a real new process, where every static field starts
        // from its initializer. Other static state carries over from earlier launches in the same
        // test.
        EventDatabase.instance = null;
        MainActivity.instance = null;
        MainActivity.setState(MainActivity.STATE_IDLE);
        MainActivity.dayExpanded = false;
        MainActivity.exiting = false;
        MainActivity.blocked = false;
        MainActivity.interactionLocked = false;
        MainActivity.rebuildNeeded = false;
        MainActivity.scrollAnimating = false;
        Widget.calendar = Calendar.getInstance();
        Widget.month = Widget.calendar.get(Calendar.MONTH) + 1;
        Widget.today = Widget.calendar.get(Calendar.DAY_OF_MONTH);
        Widget.largeLayout = false;
        Widget.editReturn = false;
        WidgetReceiver.monthChanged = false;
    }

    public static MainActivity launch(Intent intent) {
        newProcess();
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, delivered).setup().get();
        Frames.settle(activity);
        return activity;
    }

    /** Saves what the activity's window shows as a PNG. */
    public static void saveScreen(Activity activity, File file) throws IOException {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
