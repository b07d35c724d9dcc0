/*
 * Every GL10 call is ignored; glGetString gives null, not a driver string.
 */
package calvano.calendar.stubs;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's OpenGL ES 1.0 driver: a GL10 whose every call does nothing and
 * answers zero, so that the renderers' frames can be drawn where there is no GPU.
 */
public final class NoGL {

    public static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> {
                Class<?> type = method.getReturnType();
                if (type == int.class) {
                    return 0;
                }
                return type == boolean.class ? Boolean.FALSE : null;
            });

    private NoGL() {
    }
}
