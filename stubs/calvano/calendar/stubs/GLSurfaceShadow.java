/*
 * Registers each renderer in SURFACES for Frames; a second setRenderer adds the surface again,
 * where GLSurfaceView throws IllegalStateException.
 */
package calvano.calendar.stubs;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GL thread of each GLSurfaceView, which never gets a surface under
 * Robolectric. It keeps the renderer and its render mode, and the host (see Frames) draws the
 * frames that a continuously rendering surface would draw.
 */
@Implements(GLSurfaceView.class)
public class GLSurfaceShadow extends ShadowGLSurfaceView {

    static final List<GLSurfaceShadow> SURFACES = new ArrayList<>();

    @RealObject
    GLSurfaceView view;
    GLSurfaceView.Renderer renderer;
    int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    boolean dirty;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        SURFACES.add(this);
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    @Implementation
    protected void requestRender() {
        dirty = true;
    }
}
