/*
 * Draws a textured quad over a rectangle, moved from the rectangle's centre by an offset scaled by
 * animation progress. The constructor stores the rectangle and offset, then calls initBuffers;
 * draw uses the vertex and texture buffers and textureId held by the TextureLayer base.
 */
package calvano.calendar;

import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

public class BoundsShape extends TextureLayer {

  Rect bounds = null;
  int offsetX = 0;
  int offsetY = 0;

  public BoundsShape(Rect bounds, int offsetX, int offsetY) {
    this.bounds = bounds;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    initBuffers();
  }

  @Override
  void draw(GL10 gl, float animation_part) {
    // At animation_part 0 the quad sits on the rectangle's centre and at 1 it is moved by the full
    // offset; for example, offsetX 40 at 0.5 shifts it 20 units.
    gl.glTranslatef(bounds.centerX() + offsetX * animation_part, bounds.centerY() + offsetY
        * animation_part, 0f);
    // Half extents are used because the translation already put the origin at the centre. The
    // negative Y factor mirrors the shape and reverses its winding, which is why the front face is
    // switched to clockwise next.
    gl.glScalef(bounds.width() / 2f, bounds.height() / -2f, 1f);
    gl.glFrontFace(GL10.GL_CW);
    gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
    gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertices.length / 3);
  }

}
