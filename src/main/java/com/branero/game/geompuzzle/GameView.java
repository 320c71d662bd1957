/*
 * Android OpenGL ES 2.0 surface view that hosts the game renderer and turns platform input into
 * game messages. Key presses, touches and soft-keyboard text are packed into int, float and String
 * arrays and handed to gameProc. gameProc queues each message onto the GL rendering thread, so
 * messages sent from here reach Game.GameProc on that thread and not on the UI thread. The static
 * instance refers to the last view built, and inputType picks the keyboard that
 * onCreateInputConnection asks for.
 */
package com.branero.game.geompuzzle;

import android.content.Context;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

class GameView extends GLSurfaceView
	{
	///////////////////////////////////////////////////
	//					屬性
	///////////////////////////////////////////////////
	public static GameView instance;

	/**
	 * onSizeChanged writes the view size into this renderer, and setRenderer makes it the one the
	 * GL thread draws with.
	 */
	public GameRenderer renderer;

	///////////////////////////////////////////////////
	//					建構式
	///////////////////////////////////////////////////

	public GameView(Context context)
		{
		super(context);

		instance = this;

		renderer = new GameRenderer();

		// The view must be focusable for key events and the soft keyboard to reach it.
		setFocus(true);

		// Asks for 8 bits each of red, green, blue and alpha, no depth buffer and an 8-bit stencil
		// buffer. Both this and the client version must be set before setRenderer, which starts
		// the GL thread.
		setEGLConfigChooser(8, 8, 8, 8, 0, 8);
		setEGLContextClientVersion(2);
		setRenderer(renderer);
		}
	
	///////////////////////////////////////////////////
	//					方法
	///////////////////////////////////////////////////

	public void setFocus(boolean ok)
		{
		setFocusable(ok);
		setFocusableInTouchMode(ok);
		}

	/**
	 * Returning true lets the input method treat this view as a text editor, so a soft keyboard
	 * can be shown for it.
	 */
	@Override
	public boolean onCheckIsTextEditor()
		{
		return true;
		}

	/**
	 * The soft keyboard's text reaches the game as GM_CHARS; inputType, one of the KT_* values,
	 * chooses the keyboard.
	 */
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs)
		{
		outAttrs.inputType = INPUT_TYPES[inputType];
		return new BaseInputConnection(this, false)
			{
			@Override
			public boolean commitText(CharSequence text, int newCursorPosition)
				{
				// Each committed chunk goes to the game as a one-element string array, and
				// returning true reports it as taken.
				gameProc(Game.GM_CHARS, null, null, new String[] { text.toString() });
				return true;
				}
			};
		}
	
	/**
	 * queueEvent runs the runnable on the GL thread in the order messages were queued. The arrays
	 * are captured by reference, so each caller here builds fresh ones.
	 */
	public void gameProc(int msg, int[] intValues, float[] floatValues, String[] stringValues)
		{
		queueEvent(new Runnable()
			{
			public void run()
				{
				Game.GameProc(msg, intValues, floatValues, stringValues);
				}
			});
		}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
		{
		// Width and height are in pixels, as the view system passes them.
		renderer.width = w;
		renderer.height = h;
		}
	
	public void onBackPressed()
		{
		// Back is sent as GM_KEYDOWN, as onKeyDown sends it, carrying KEYCODE_BACK.
		gameProc(Game.GM_KEYDOWN, new int[] { KeyEvent.KEYCODE_BACK }, null, null);
		}

	/**
	 * Routes a key event by its action to onKeyDown or onKeyUp. Other actions are dropped, and the
	 * event is reported as handled either way.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event)
		{
		int action = event.getAction();
		switch (action)
			{
			case KeyEvent.ACTION_DOWN:
				onKeyDown(keyCode, event);
				break;

			case KeyEvent.ACTION_UP:
				onKeyUp(keyCode, event);
				break;
			}

		return true;
		}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
		{
		// The game gets GM_KEYDOWN for every key press, volume keys included, before the volume
		// change below.
		gameProc(Game.GM_KEYDOWN, new int[] { keyCode }, null, null);
		
		// Volume keys move the music stream two steps per press and show the system volume UI.
		// Other keys leave the volume as it is.
		AudioManager audioManager = GameActivity.instance.audioManager;
		
		int v = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		switch (keyCode)
			{
			case KeyEvent.KEYCODE_VOLUME_UP:
				v += 2;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v, AudioManager.FLAG_SHOW_UI);
				break;
				
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				v -= 2;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v, AudioManager.FLAG_SHOW_UI);
				break;
			}
		
		return true;
		}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
		{
		gameProc(Game.GM_KEYUP, new int[] { keyCode }, null, null);

		return true;
		}

	/**
	 * Multiple and repeated key events are consumed without sending anything to the game.
	 */
	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event)
		{
		return true;
		}

	@Override
	public boolean onTouchEvent(MotionEvent event)
		{
		super.onTouchEvent(event);

		// Each pointer is packed as an id plus an x,y pair, with pointer i's x at
		// pointerValus[2*i] and its y at [2*i+1]. For example, two fingers give ids {0,1} and
		// values {x0,y0,x1,y1}.
		int pointerCount = event.getPointerCount();
		int[] pointerIds = new int[pointerCount];
		float[] pointerValus = new float[pointerCount * 2];

		for (int i = 0; i < pointerCount; i++)
			{
			pointerIds[i] = event.getPointerId(i);
			pointerValus[i * 2] = event.getX(i);
			pointerValus[i * 2 + 1] = event.getY(i);
			}

		// ACTION_MASK strips the pointer index from the action, so the switch sees only the kind
		// of action.
		switch (event.getAction() & MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_DOWN:
				gameProc(Game.GM_TOUCHDOWN, pointerIds, pointerValus, null);
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				// The high byte of the action holds the pointer index. For example, action 0x0105
				// is POINTER_DOWN (5) for index 1. Only that one pointer is sent, under the same
				// GM_TOUCHDOWN as the first touch.
				final int pointerIndexDown = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				gameProc(Game.GM_TOUCHDOWN,
					new int[] { event.getPointerId(pointerIndexDown) },
					new float[]
						{
						event.getX(pointerIndexDown), event.getY(pointerIndexDown)
						},
					null);
				break;

			case MotionEvent.ACTION_UP:
				gameProc(Game.GM_TOUCHUP, pointerIds, pointerValus, null);
				break;

			// As with POINTER_DOWN, only the lifted pointer is sent, and the pointers still down
			// stay in later MOVE events.
			case MotionEvent.ACTION_POINTER_UP:
				final int pointerIndexUp = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				gameProc(Game.GM_TOUCHUP,
					new int[] { event.getPointerId(pointerIndexUp) },
					new float[]
						{
						event.getX(pointerIndexUp), event.getY(pointerIndexUp)
						},
					null);
				break;

			case MotionEvent.ACTION_MOVE:
				gameProc(Game.GM_TOUCHMOVE, pointerIds, pointerValus, null);
				break;

			case MotionEvent.ACTION_CANCEL:
				gameProc(Game.GM_TOUCHCANCEL, pointerIds, pointerValus, null);
				break;
			}

		// Returning true keeps the rest of the gesture coming to this view.
		return true;
		}

	///////////////////////////////////////////////////
	//					QT
	///////////////////////////////////////////////////

	public static final int KT_DEFAULT = 0;
	
	public static final int KT_ASCIICAPABLE = 1;

	public static final int KT_NUMBERSANDPUNCTUATION = 2;

	public static final int KT_URL = 3;

	public static final int KT_NUMBERPAD = 4;

	public static final int KT_PHONEPAD = 5;

	public static final int KT_NAMEPHONEPAD = 6;

	public static final int KT_EMAILADDRESS = 7;

	// The input type of each KT_* keyboard, by its value.
	static final int[] INPUT_TYPES =
		{
		InputType.TYPE_CLASS_TEXT,
		InputType.TYPE_CLASS_TEXT,
		InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL,
		InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI,
		InputType.TYPE_CLASS_NUMBER,
		InputType.TYPE_CLASS_PHONE,
		InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
		InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
		};

	/**
	 * Must be a KT_* value, since it indexes INPUT_TYPES. It is read when an input connection is
	 * created, so a change takes effect with the next one.
	 */
	int inputType = KT_DEFAULT;
	}
