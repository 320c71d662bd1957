/*
 * Forwards surface creation and each frame on the GL thread to its GLView; size changes reach
 * native code through GLView.onSizeChanged instead.
 */
package com.qualenix.glview;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer implements GLSurfaceView.Renderer {
	
	public GLView view;
	
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		view.onCreate();
	}
	
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		
	}
	
	public void onDrawFrame(GL10 gl) {
		view.onFrame();
	}

}
