/*
 * Hosts an OpenGL ES surface and passes its lifecycle, frames and input to native code through
 * static native methods. start() first calls the native entry point, then sets up EGL from the
 * static config fields and installs a GLRenderer. Because of that order, config setters called
 * before or during the native entry take effect. The renderer calls onCreate and onFrame on the GL
 * thread, while size, key and touch events arrive through the view. Each native call is guarded by
 * USEJNI.
 */
package com.qualenix.glview;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class GLView extends GLSurfaceView implements View.OnKeyListener {

	/**
	 * When false, every native call is skipped.
	 */
	static boolean USEJNI = true;
	static Activity activity;
	
	/**
	 * Bits per channel and for the depth and stencil buffers, read once by start(); each defaults
	 * to 8.
	 */
	static int redSize = 8;
	static int greenSize = 8;
	static int blueSize = 8;
	static int alphaSize = 8;
	static int depthSize = 8;
	static int stencilSize = 8;
	/**
	 * Client version 2 requests an OpenGL ES 2 context.
	 */
	static int clientVersion = 2;	
	
	/**
	 * Defaults until onSizeChanged stores the real size; getViewW and getViewH return these
	 * values.
	 */
	static int viewW = 1024;
	static int viewH = 768;
	static String viewTitle = "glview";	
	
	static GLRenderer renderer;
	
	/**
	 * Wall-clock milliseconds; start() seeds both, so the first frame's delta is measured from
	 * start().
	 */
	static long prevTime;
	static long currTime;
	
	static native void _glview_main();
	static native void _onCreate(int view_w, int view_h);
	static native void _onDestroy();
	static native void _onPause();
	static native void _onResume();	
	static native void _onFrame(float delta_time);
	static native void _onResize(int view_w, int view_h);
	static native void _onKeyDown(int key);
	static native void _onKeyUp(int key);
	static native void _onChars(String chars);
	static native void _onTouchDown(int[] pointerIds, float[] xCoords, float[] yCoords, int pointerCount);
	static native void _onTouchUp(int[] pointerIds, float[] xCoords, float[] yCoords, int pointerCount);
	static native void _onTouchMove(int[] pointerIds, float[] xCoords, float[] yCoords, int pointerCount);
	static native void _onTouchCancel(int[] pointerIds, float[] xCoords, float[] yCoords, int pointerCount);
	static native void _onMouseButtonDown(int button, int x, int y);
	static native void _onMouseButtonUp(int button, int x, int y);
	static native void _onMouseMove(int x, int y);
	static native void _onMouseWheel(float delta, int x, int y);
	
	public GLView(Context context) {
		super(context);
		// The context must be an Activity, or the cast throws ClassCastException.
		activity = (Activity) context;
	}
	
	public void start() {
		if (USEJNI) { _glview_main(); }
		
		setEGLConfigChooser(redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize);
		setEGLContextClientVersion(clientVersion);	
		renderer = new GLRenderer();
		renderer.view = this;		
		setRenderer(renderer);
		setOnKeyListener(this);
		
		prevTime = currTime = System.currentTimeMillis();
	}
	
	/**
	 * Static so native code can close the app; it finishes the stored activity.
	 */
	public static void destroy() {
		activity.finish();
	}

	public static int getViewW() {
		return viewW;
	}
	
	public static int getViewH() {
		return viewH;
	}
	
	/**
	 * Only affects a view whose start() has not yet run.
	 */
	public static void setConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
		redSize = r;
		greenSize = g;
		blueSize = b;
		alphaSize = a;
		depthSize = depth;
		stencilSize = stencil;
	}
	
	public static void setContextClientVersion(int version) {
		clientVersion = version;
	}
	
	public static void setViewSize(int w, int h) {
		viewW = w;
		viewH = h;
	}
	
	public static void setViewTitle(String title) {
		viewTitle = title;
	}

	public void onCreate() {
		// Passes the view's current pixel size. This runs whenever the renderer gets a new
		// surface, so it can run more than once.
		if (USEJNI) { _onCreate(getWidth(), getHeight()); }
	}

	public void onDestroy()
	{
		if (USEJNI) { _onDestroy(); }		
	}

	public void onRestart() {
		
	}

	public void onStart() {
		
	}

	public void onResume() {
		// The GL thread exists only once start() has set this view's renderer.
		if (renderer != null && renderer.view == this) { super.onResume(); }
		if (USEJNI) { _onResume(); }
	}

	public void onPause() {
		// Same guard as onResume, so the native pause still runs when no GL thread exists.
		if (renderer != null && renderer.view == this) { super.onPause(); }
		if (USEJNI) { _onPause(); }
	}

	public void onStop() {
		
	}
	
	public void onBackPressed() {
		
	}
	
	public void onFrame() {
		currTime = System.currentTimeMillis();
		// Converts the millisecond gap to seconds; for example, frames at 1000 ms and 1016 ms give
		// 0.016.
		float deltaTime = (currTime - prevTime) / 1000.0f;
		prevTime = currTime;
		if (USEJNI) { _onFrame(deltaTime); }
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The cached size is updated before native code is told about the resize.
		viewW = w;
		viewH = h;
		if (USEJNI) {
			_onResize(w, h); 
		}		
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			if (USEJNI) { _onKeyDown(keyCode); }
			break;
		case KeyEvent.ACTION_MULTIPLE:
			break;
		case KeyEvent.ACTION_UP:
			if (USEJNI) { _onKeyUp(keyCode); }
			break;
		}
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The super result is ignored; returning true keeps the rest of the gesture coming to this
		// view.
		super.onTouchEvent(event);
		
		// Snapshot of every pointer's id and position, in parallel arrays indexed alike.
		int pointerCount = event.getPointerCount();
		int[] pointerIds = new int[pointerCount];
		float[] xCoords = new float[pointerCount];
		float[] yCoords = new float[pointerCount];

		for (int i = 0; i < pointerCount; ++i) {
			pointerIds[i] = event.getPointerId(i);
			xCoords[i] = event.getX(i);
			yCoords[i] = event.getY(i);
		}
		
		// The mask removes the pointer index bits, so secondary-pointer actions match the cases
		// below.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (USEJNI) _onTouchDown(pointerIds, xCoords, yCoords, pointerCount);
			break;		
		case MotionEvent.ACTION_UP:
			if (USEJNI) _onTouchUp(pointerIds, xCoords, yCoords, pointerCount);
			break;		
		case MotionEvent.ACTION_MOVE:
			if (USEJNI) _onTouchMove(pointerIds, xCoords, yCoords, pointerCount);
			break;		
		case MotionEvent.ACTION_POINTER_DOWN: {
				if (USEJNI) {
					// The pointer index sits above ACTION_POINTER_INDEX_SHIFT; for example, a
					// second finger down gives action 261, and 261 >> 8 is 1.
					int pointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					int pointerId = event.getPointerId(pointerIndex);
					float x = event.getX(pointerIndex);
					float y = event.getY(pointerIndex);		
					// Only the pointer that changed is reported, with a count of 1.
					_onTouchDown(new int[]{pointerId}, new float[]{x}, new float[]{y}, 1);
				}
			}
			break;		
		case MotionEvent.ACTION_POINTER_UP: {
				if (USEJNI) {
					int pointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					int pointerId = event.getPointerId(pointerIndex);
					float x = event.getX(pointerIndex);
					float y = event.getY(pointerIndex);		
					_onTouchUp(new int[]{pointerId}, new float[]{x}, new float[]{y}, 1);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// Cancel reports every pointer still on the surface.
			if (USEJNI) _onTouchCancel(pointerIds, xCoords, yCoords, pointerCount);
			break;		
		}
		return true;
	}
}
