/*
 * Supplies the GLSurfaceView with EGL contexts that request client version 2. It checks EGL errors
 * through GameView before and after creation, and destroys contexts directly.
 */
package com.Callalin.DunfightENGF1;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

final class EglContextFactory implements GLSurfaceView.EGLContextFactory {
    private static int contextClientVersion = EGL14.EGL_CONTEXT_CLIENT_VERSION;

    EglContextFactory() {}
    
    @Override
    public final EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        Log.w("OpenGL", "creating OpenGL ES 2.0 context");
        GameView.checkEglError("Before eglCreateContext", egl);
        int[] attrib_list;
        
        // EGL reads the list as key, value pairs up to EGL_NONE, so this asks for client version
        // 2.
        attrib_list = new int[] { contextClientVersion, 2, EGL10.EGL_NONE };
        
        // Passing EGL_NO_CONTEXT as the share context means no objects are shared with another
        // context.
        EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrib_list);
        
        GameView.checkEglError("After eglCreateContext", egl);
        
        return context;
    }

    @Override
    public final void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }
}
