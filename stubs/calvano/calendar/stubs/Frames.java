/*
 * Frames are drawn on the calling thread between looper steps, not on a GL thread of their own.
 */
package calvano.calendar.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The host's side of the screen: what the device's GL threads and its main loop would do. Each
 * step lets real time pass (the renderers time their animations by the wall clock), runs what
 * the main looper has due, and draws one frame of every surface of the activity that renders
 * continuously or was asked for a frame.
 */
public final class Frames {

    private static final long STEP_MS = 40;
    /** Longer than the longest animation (1 s) and the splash timer (900 ms). */
    private static final long QUIET_MS = 1500;
    private static final long LIMIT_MS = 20000;

    private Frames() {
    }

    /** Runs until the main looper has had nothing to do for QUIET_MS. */
    public static void settle(Activity activity) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis();
        long quietSince = start;
        long now = start;
        while (now - quietSince < QUIET_MS && now - start < LIMIT_MS) {
            boolean busy = !looper.isIdle();
            looper.idleFor(Duration.ofMillis(STEP_MS));
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            drawFrame(activity);
            now = System.currentTimeMillis();
            if (busy || !looper.isIdle()) {
                quietSince = now;
            }
        }
        looper.idle();
    }

    /** Draws one frame of each of the activity's surfaces that would draw one now. */
    public static void drawFrame(Activity activity) {
        for (GLSurfaceShadow surface : GLSurfaceShadow.SURFACES.toArray(new GLSurfaceShadow[0])) {
            if (surface.view.getContext() == activity
                    && (surface.renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY || surface.dirty)) {
                surface.dirty = false;
                // onSurfaceCreated and onSurfaceChanged are never called before this, unlike on
                // GLSurfaceView's GL thread.
                surface.renderer.onDrawFrame(NoGL.GL);
            }
        }
    }
}
