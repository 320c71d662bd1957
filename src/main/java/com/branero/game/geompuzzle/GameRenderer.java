/*
 * Forwards GLSurfaceView renderer callbacks to native code: each frame as GM_FRAME, and size
 * changes as GM_RESIZED after storing the public width and height.
 */
package com.branero.game.geompuzzle;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer
{
	public int width;
	public int height;
	
	@Override
	public void onDrawFrame(GL10 gl)
	{
		Game.GameProc(Game.GM_FRAME, null, null, null);
	}
	
	@Override 
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		this.width = width;
		this.height = height;

		Game.GameProc(Game.GM_RESIZED, new int[]{width, height}, null, null);
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		// Sends the last stored size, which is 0 by 0 before the first size change.
		Game.GameProc(Game.GM_CREATE, new int[]{width, height}, null, null);
	}
}
