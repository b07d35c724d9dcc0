/*
 * Base for a textured quad layer: a view is rendered to a bitmap, scaled to 512x512, and uploaded
 * once as a GL texture, after which a subclass's draw() renders it. captureView must run before
 * uploadTexture so that bitmap is set, and initBuffers builds the direct vertex and
 * texture-coordinate buffers from the arrays. invalidateTexture marks the layer so that the
 * renderer uploads it again on its next frame.
 */
package calvano.calendar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLUtils;
import android.view.View;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

abstract class TextureLayer {
	
	public static FloatBuffer toFloatBuffer(float[] data) {
		// Direct buffer in native byte order, four bytes per float, so GL can read it as a client
		// array.
		ByteBuffer buffer = ByteBuffer.allocateDirect(4 * data.length);
		buffer.order(ByteOrder.nativeOrder());
		
		FloatBuffer floatBuffer = buffer.asFloatBuffer();
		floatBuffer.put(data);
		((Buffer) floatBuffer).position(0);
		
		// The position is rewound after the put so readers start at the first float.
		return floatBuffer;
	}
	abstract void draw(GL10 gl, float factor);

	Bitmap bitmap = null;
	int textureId = -1;
	View view = null;
	
	FloatBuffer vertexBuffer = null;
	FloatBuffer texCoordBuffer = null;
	
	boolean visible = true;
	
	/**
	 * Four corners of a square spanning -1..1 in x and y, three floats each with z at 0.
	 */
	float vertices[] = new float[] {
		-1.0f, -1.0f, 0.0f,
		-1.0f,  1.0f, 0.0f,
		 1.0f, -1.0f, 0.0f,
		 1.0f,  1.0f, 0.0f, 
	};
	
	/**
	 * The v coordinate runs opposite to y: the vertex at y = -1 maps to v = 1.
	 */
	float texCoords[] = {
		0.0f, 1.0f,
		0.0f, 0.0f,
		1.0f, 1.0f,
		1.0f, 0.0f, 
	};
	
	public void captureView(View view, int width, int height) {
		captureView(view, width, height, true, null);
	}
	
	public void captureView(View view, int width, int height, Rect rect) {
		captureView(view, width, height, true, rect);
	}
	
	// Renders the view into a bitmap, optionally cropped, scaled to a 512x512 texture
	public void captureView(View view, int width,
			int height, boolean measure, Rect rect) {
        this.view = view;

        Bitmap b;
        Canvas canvas;
		// When measuring, the view is laid out at its measured size; otherwise its current size is
		// used.
		if (measure) {
			view.measure(width, height);
			b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);		
			canvas = new Canvas(b);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		else {
			b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			canvas = new Canvas(b);
		}
		
		view.draw(canvas);
		
		// Cropping happens before scaling, so rect is given in the view's pixels.
		if (rect != null) {
			Bitmap crop = Bitmap.createBitmap(b, rect.left, rect.top, rect.width(), rect.height());
			b.recycle();
			b = crop;
		}
		
		// Any size is stretched to 512x512 without filtering, and the intermediate bitmap is
		// recycled.
		Bitmap s = Bitmap.createScaledBitmap(b, 512, 512, false);
		b.recycle();
		bitmap = s;
	}

	public void uploadTexture(GL10 gl, int textureId, int index) {
		// Only index 0 uploads, and only while no texture is recorded, so repeated calls do
		// nothing until invalidateTexture.
		if (index == 0 && this.textureId == -1) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
	        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
	        
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

			this.textureId = textureId;
		}
	}
	
	public void releaseBitmap() {
		if (bitmap != null)
			bitmap.recycle();
	}
	
	public int getTextureCount() {
		return 1;
	}
	
	public void invalidateTexture() {
		textureId = -1;
	}
	
	public boolean needsTexture() {
		return (textureId == -1);
	}
	
	public synchronized boolean isVisible() {
		return visible;
	}
	
	protected void initBuffers() {
		vertexBuffer = toFloatBuffer(vertices);
		texCoordBuffer = toFloatBuffer(texCoords);		
	}
}
