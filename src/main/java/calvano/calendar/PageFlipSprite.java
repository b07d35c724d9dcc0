/*
 * Draws a page in OpenGL ES 1.0 as two textured quads plus a black border strip, bent according to
 * a progress value from 0 to 1 that draw receives on each call. setProgress rewrites the vertex
 * and texture-coordinate buffers in place for that value. draw then moves the sprite between
 * origin and the centre of bounds, scales it to the size of bounds and draws the three strips.
 * flip() reverses both the motion and the shading for all later calls, and the border's texture id
 * is assigned only by uploadTexture with page 1.
 */
package calvano.calendar;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class PageFlipSprite extends TextureLayer {
	/**
	 * Stays -1 until uploadTexture runs with page 1; draw binds it for the border.
	 */
	int textureId2 = -1;
	boolean flipped = false;
	private float[] frontVertices = {
	    	-1.0f, 0.0f, -1.0f,
	    	-1.0f, 0.0f, 0.0f,
	    	1.0f, 0.0f, -1.0f,
	    	1.0f, 0.0f, 0.0f
	};
	private float[] backVertices = {
	    	-1.0f, 0.0f, 0.0f,
	    	-1.0f, 0.0f, -1.0f,
	    	1.0f, 0.0f, 0.0f,
	    	1.0f, 0.0f, -1.0f
	};
	private float[] borderVertices = {
	    	-1.0f, -1.0f, -1.0f,
	    	-1.0f, 1.0f, -1.0f,
	    	1.0f, -1.0f, -1.0f,
	    	1.0f, 1.0f, -1.0f
	};
	// four texture coordinates per vertex
	float[] frontTexCoords = {
			0.0f, 0.5f, 0.0f, 1.0f,
			0.0f, 0.0f, 0.0f, 1.0f,
			1.0f, 0.5f, 0.0f, 1.0f,
			1.0f, 0.0f, 0.0f, 1.0f
	};
	float[] backTexCoords = {
			0.0f, 0.5f, 0.0f, 1.0f,
			0.0f, 0.0f, 0.0f, 1.0f,
			1.0f, 0.5f, 0.0f, 1.0f,
			1.0f, 0.0f, 0.0f, 1.0f
	};
	FloatBuffer frontVertexBuffer = null;
	FloatBuffer backVertexBuffer = null;
	FloatBuffer frontTexBuffer = null;
	FloatBuffer backTexBuffer = null;
	FloatBuffer borderBuffer = null;
	Rect bounds;
	Point origin;
	Point offset;
	Bitmap pageBitmap;
	
	public PageFlipSprite(Rect bounds, Point origin) {
		this.bounds = bounds;
		this.origin = origin;
		// offset runs from origin to the centre of bounds. For example, bounds centred at (200,
		// 300) with origin (50, 100) gives (150, 200).
		this.offset = new Point(this.bounds.centerX() - this.origin.x,
				this.bounds.centerY() - this.origin.y);
		
		frontVertexBuffer = toFloatBuffer(frontVertices);
		backVertexBuffer = toFloatBuffer(backVertices);
		frontTexBuffer = toFloatBuffer(frontTexCoords);
		backTexBuffer = toFloatBuffer(backTexCoords);
		borderBuffer = toFloatBuffer(borderVertices);
	    
	    // plain white texture for the page border
	    this.pageBitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
	    for (int x = 0; x < 16; x++) {
	    	for (int y = 0; y < 16; y++) {
	    		this.pageBitmap.setPixel(x, y, Color.WHITE);
	    	}
	    }
	    
	    initBuffers();
	    
	}
	
	/**
	 * Writes into the buffers by absolute index, with vertex n, component c stored at 3n+c. The
	 * z=0 edge gets y = progress on the front half and y = -progress on the back half. The x of
	 * the z=-1 edge widens from ±0.5 at progress 0 to ±1 at progress 1, and is ±0.75 at 0.5.
	 */
	private void setProgress(float progress) {
		this.frontVertexBuffer.put(4, progress);
		this.frontVertexBuffer.put(10, progress);
		
		this.backVertexBuffer.put(1, -1*progress);
		this.backVertexBuffer.put(7, -1*progress);
		
		this.frontVertexBuffer.put(0, -0.5f*progress - 0.5f);
		this.frontVertexBuffer.put(6, 0.5f*progress + 0.5f);
		
		this.backVertexBuffer.put(3, -0.5f*progress - 0.5f);
		this.backVertexBuffer.put(9, 0.5f*progress + 0.5f);
		
		// These texture entries become 0.5*progress + 0.5, a value that runs from 0.5 to 1.
		this.frontTexBuffer.put(1, 0.5f*progress + 0.5f);
		this.frontTexBuffer.put(3, 0.5f*progress + 0.5f);
		this.frontTexBuffer.put(8, 0.5f*progress + 0.5f);
		this.frontTexBuffer.put(9, 0.5f*progress + 0.5f);
		this.frontTexBuffer.put(11, 0.5f*progress + 0.5f);
		
		this.backTexBuffer.put(7, 0.5f*progress + 0.5f);
		this.backTexBuffer.put(12, 0.5f*progress + 0.5f);
		this.backTexBuffer.put(15, 0.5f*progress + 0.5f);
		
		// The border quad's vertical extent becomes -progress to progress.
		this.borderBuffer.put(4, progress);
		this.borderBuffer.put(10, progress);
		this.borderBuffer.put(1, -1*progress);
		this.borderBuffer.put(7, -1*progress);
	}
	
	public void flip() {
		this.flipped = true;
	}
	
	@Override
	void draw(GL10 gl, float progress) {
		// After flip() the geometry runs in reverse, so progress 0.25 is drawn as 0.75.
		if (flipped) {
			setProgress(1.0f-progress);
		} else {
			setProgress(progress);
		}
		
		// Translation uses the unreversed progress. Unflipped, the sprite moves from origin at 0
		// to the centre of bounds at 1; flipped, it moves from the centre back to origin. With
		// offset (150, 200) and progress 0.5, the unflipped sprite sits at origin plus (75, 100).
		if (flipped) {
			gl.glTranslatef(bounds.centerX() - offset.x*progress,
					bounds.centerY() - offset.y*progress, 0);
		} else {
			gl.glTranslatef(origin.x + offset.x*progress,
					origin.y + offset.y*progress, 0);
		}
		// Unit coordinates span -1 to 1, so scaling by half the width and height maps them onto
		// bounds; the negative y factor inverts the y axis.
		gl.glScalef(bounds.width()/2.0f, bounds.height()/-2.0f, 1);
		
		gl.glFrontFace(GL10.GL_CW);
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		// From here on, progress is the reversed value when flipped, so the shading follows the
		// same direction as the geometry.
		if (this.flipped) {
			progress = 1-progress;
		}
		
		// first half, shaded by progress
		gl.glMatrixMode(GL10.GL_TEXTURE);
		gl.glScalef(1, 0.5f, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		// The first half is tinted grey by progress: black at 0 and full brightness at 1.
		gl.glColor4f(progress, progress, progress, 1);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.frontVertexBuffer);
		gl.glTexCoordPointer(4, GL10.GL_FLOAT, 0, this.frontTexBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, this.frontVertices.length / 3);
		gl.glColor4f(1, 1, 1, 1);
		
		//second half
		gl.glMatrixMode(GL10.GL_TEXTURE);
		// The texture matrix is reset before the translate so that the second half's offset does
		// not build on the first half's scale.
		gl.glLoadIdentity();
		gl.glTranslatef(0, -0.5f, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.backVertexBuffer);
		gl.glTexCoordPointer(4, GL10.GL_FLOAT, 0, this.backTexBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, this.backVertices.length / 3);
		
		// border in black
		gl.glColor4f(0, 0, 0, 1);
		// The border is drawn in black over the white texture uploaded for page 1, using the
		// superclass's two-component texCoordBuffer.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureId2);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.borderBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, this.borderVertices.length / 3);
		gl.glColor4f(1,  1,  1,  1);
	}
	
	@Override
	public void uploadTexture(GL10 gl, int textureId, int page) {
		super.uploadTexture(gl, textureId, page);
		// For page 1 the same texture id is bound again and its image replaced with the white
		// bitmap, and that id is kept as textureId2.
		if (page == 1) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, this.pageBitmap, 0);	
			this.textureId2 = textureId;
		}
	}

	@Override
	public void releaseBitmap() {
		super.releaseBitmap();
		pageBitmap.recycle();
	}
	
}
