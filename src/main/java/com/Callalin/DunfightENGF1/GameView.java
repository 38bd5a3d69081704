/*
 * Sets up the surface with its own EGL context factory and an RGB565 config with a 16-bit depth
 * buffer and no alpha or stencil. The renderer only sets the viewport on resize and clears the
 * color and depth buffers each frame.
 */
package com.Callalin.DunfightENGF1;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's OpenGL ES 2.0 surface. The engine draws into it; ItarosActivity pauses and resumes it
 * with the activity.
 */
final class GameView extends GLSurfaceView {

	GameView(Context context) {
		super(context);
		setEGLContextFactory(new EglContextFactory());
		setEGLConfigChooser(5, 6, 5, 0, 16, 0);
		setRenderer(new Renderer() {
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			}

			public void onSurfaceChanged(GL10 gl, int width, int height) {
				GLES20.glViewport(0, 0, width, height);
			}

			public void onDrawFrame(GL10 gl) {
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			}
		});
	}

	static void checkEglError(String prompt, EGL10 egl) {
		int error;
		// EGL can hold several pending errors, so the loop logs each one until eglGetError returns
		// EGL_SUCCESS.
		while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
			Log.e("OpenGL", String.format("%s: EGL error: 0x%x", prompt, error));
		}
	}
}
