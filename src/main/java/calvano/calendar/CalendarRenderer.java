/*
 * Draws a list of texture layers with OpenGL ES, scrolled vertically and animated over a set
 * duration. Callers add layers, set scroll offset, distance and duration, optionally set a
 * listener, then call start(), which switches the surface to continuous rendering; setIdle()
 * switches it back to on-demand rendering. Each frame turns the elapsed time into a 0..1 fraction,
 * eases it, translates the scene by the eased scroll, uploads textures for visible layers that
 * lack one and asks each of them to draw. A lock shared by clearItems() and onDrawFrame keeps the
 * layer list from being cleared mid-frame, and the end callback fires once the elapsed time
 * reaches the duration.
 */
package calvano.calendar;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.Calendar;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CalendarRenderer implements GLSurfaceView.Renderer {

	private Vector items = null;
	/**
	 * Twelve names filled by glGenTextures in onSurfaceCreated.
	 */
	private int[] textureIds = new int[12];
	/**
	 * Next value passed to uploadTexture as the texture name, advanced once per uploaded texture
	 * and reset to 0 by clearItems.
	 */
	int textureIndex = 0;
	long startTime;
	AnimationListener listener = null;
	long duration = 0;

	private GLSurfaceView surfaceView = null;
	private boolean animating = false;
	private boolean idle = true;

	public CalendarRenderer(GLSurfaceView surfaceView) {
		this.surfaceView = surfaceView;
		items = new Vector(); 
		interpolator = new AccelerateDecelerateInterpolator();
	}

	private Lock lock = new ReentrantLock();

	int scrollDistance = 0;
	int scrollOffset = 0;
	AccelerateDecelerateInterpolator interpolator;
	
	public void setIdle() {
		idle = true;
		surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		surfaceView.requestRender();
	}
	
	public void setScroll(int offset, int distance) {
		scrollDistance = distance;
		scrollOffset = offset;
	}
	
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	public void addItem(TextureLayer item) {
		// Removing first means re-adding a layer moves it to the end of the list, so it is drawn
		// last and only once.
		items.removeElement(item);
		items.addElement(item);
	}
	
	public void setListener(AnimationListener listener) {
		this.listener = listener;
	}

	public void start() {
		animating = true;
		idle = false;
		if (listener != null) {
			listener.onAnimationStart();
		}
		// The time is taken after the listener runs, so its work is not counted against the
		// duration.
		startTime = Calendar.getInstance().getTimeInMillis();
		surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}

	/**
	 * Holds the lock so the render thread never walks items while they are cleared. The listener
	 * goes too, so a start() without a new listener ends no earlier animation again.
	 */
	public void clearItems() {
		listener = null;
		lock.lock();
		try {
			for (int i = 0; i < items.size(); i++) {
				TextureLayer t = (TextureLayer) items.elementAt(i);
				t.invalidateTexture();
				t.releaseBitmap();
			}
			items.removeAllElements();
			textureIndex = 0;
		}
		finally {
			lock.unlock();
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		Calendar now = Calendar.getInstance();
		long nowTime = now.getTimeInMillis();

		lock.lock();
		
		try {
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();

			float factor = 0;

			nowTime = Calendar.getInstance().getTimeInMillis();
			// Clamping keeps the factor at most 1; for example, a duration of 300 ms with 450 ms
			// elapsed gives 300/300 = 1.
			if (nowTime - startTime > duration) {
				nowTime = startTime + duration;
			}
			
			// With a zero duration the factor stays 0, which avoids dividing by zero.
			if (duration != 0) {
				long diff = (nowTime - startTime);
				factor = (float) diff / duration;
			}

			float interpolatedFactor = interpolator.getInterpolation(factor);
			// Negated so the content moves up as the scroll grows; offset 100, distance 200 and an
			// eased 0.5 translate by -200.
			gl.glTranslatef(0, (scrollOffset + scrollDistance * interpolatedFactor) * -1f, 0);

			for (int i = 0; i < items.size(); i++) {
				TextureLayer t = (TextureLayer) items.elementAt(i);
				if (t.isVisible()) {
					if (t.needsTexture()) {
						for (int j = 0; j < t.getTextureCount(); j++) {
							t.uploadTexture(gl, textureIndex, j);
							textureIndex++;
						}
					}
					// Layers draw only while the duration is positive; pushing and popping both
					// matrices keeps one layer's transforms out of the next.
					if (duration > 0) {
						gl.glMatrixMode(GL10.GL_TEXTURE);
						gl.glPushMatrix();
						gl.glMatrixMode(GL10.GL_MODELVIEW);
						gl.glPushMatrix();
						t.draw(gl, interpolatedFactor);
						gl.glMatrixMode(GL10.GL_MODELVIEW);
						gl.glPopMatrix();
						gl.glMatrixMode(GL10.GL_TEXTURE);
						gl.glPopMatrix();
					}

				}
			}

			gl.glFlush();
			gl.glFinish();
		}
		finally {
			lock.unlock();
		}
		
		// Runs outside the lock on the clamped time, so a zero duration ends the animation on the
		// first frame.
		if (nowTime - startTime >= duration) {
			if (animating) {
				if (listener != null) {
					listener.onAnimationEnd();
				}
				animating = false;
			}
		}
		
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Pixel coordinates with the origin at the top left and y growing downward.
		GLU.gluOrtho2D(gl, 0, width, height, 0);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glFrontFace(GL10.GL_CW);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);

		gl.glGenTextures(textureIds.length, textureIds, 0);
	}
}
