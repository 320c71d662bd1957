/*
 * Hosts the game in a single portrait activity. onCreate stores the activity in the static
 * instance used by Game's helpers and shows a StartupView. init sets up the analytics, ads,
 * billing, sound and system services and builds the GameView; start then swaps the startup view
 * for the game view on the main thread. Lifecycle callbacks go to the plugin modules and, once
 * gameView exists, to native code through gameView.gameProc as pause, resume, destroy, sensor and
 * soft-keyboard events. Keyboard visibility is inferred from layout changes, and the view slides
 * up to keep the input rectangle above the keyboard.
 */
package com.branero.game.geompuzzle;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.bradarix.geompuzzle.StartupView;
import com.qualenix.admob.admob;
import com.qualenix.billing.billing;
import com.qualenix.flurry.flurry;
import com.qualenix.google_analytics.google_analytics;
import com.qualenix.os.os;
import com.qualenix.soloud.soloud;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class GameActivity extends Activity implements SensorEventListener, ViewTreeObserver.OnGlobalLayoutListener, StartupView.Startable
{
	/**
	 * Loads the native library when the class is initialised, before any of Game's native methods
	 * can be called.
	 */
	static 
	{
		System.loadLibrary("native-lib");
	}

	// 实例
	public static GameActivity instance;

	// 启动窗口
	StartupView startupView;
	public GameView gameView;
	
	// 传感器列表
	Vector<Integer> sensorDelays = new Vector<Integer>();
	/**
	 * sensorList and sensorDelays are parallel: entry i of each holds the same registered sensor
	 * and its sample period in microseconds, so every add or remove must touch both.
	 */
	Vector<Sensor> sensorList = new Vector<Sensor>();
			
	public SensorManager sensorManager;
	
	public ClipboardManager clipboardManager;
	
	public ActivityManager activityManager;
	
	public InputMethodManager imm;
	
	public AudioManager audioManager;

	/**
	 * Screen y in pixels where the keyboard begins, set by onGlobalLayout and used to compute the
	 * view offset.
	 */
	float keyboardTop;

	RectF inputRect;

	boolean keyboardVisible;
	ObjectAnimator viewAnim;

	@Override
	protected void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Set before the StartupView is built, since Game's static helpers reach the activity only
		// through this field.
		instance = this;

		startupView = new StartupView(this);
		
		setContentView(startupView);
	}

	public void init()
	{
		Fabric.with(new Fabric.Builder(this).kits(new Crashlytics(), new CrashlyticsNdk()).debuggable(true).build());

		os.onCreate(this);

		flurry.onCreate(this, "YOUR_FLURRY_API_KEY");

		google_analytics.onCreate(this, "");

		admob.bannerId = "YOUR_ADMOB_BANNER_UNIT_ID";
		admob.interstitialId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

		// Maps each rewarded slot name to its ad unit id, using an anonymous Hashtable subclass
		// with an instance initializer.
		admob.rewardedVideoIds = new Hashtable<String, String> () {{
			put("rewarded_hints1", "YOUR_ADMOB_REWARDED_UNIT_ID");
			put("rewarded_hints2", "YOUR_ADMOB_REWARDED_UNIT_ID");
			put("rewarded_hints3", "YOUR_ADMOB_REWARDED_UNIT_ID");
		}};
		admob.onCreate(this);

		billing.onCreate(this);

		soloud.onCreate(this);
		
		sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		
		clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
				
		activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		
		imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		
		audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);

		// gameView stays null until this point, which is why the lifecycle, sensor and keyboard
		// handlers check it.
		gameView = new GameView(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back is forwarded with an immediate down/up pair, and consumed so the activity does
			// not close.
			Game.GameProc(Game.GM_KEYDOWN, new int[]{KeyEvent.KEYCODE_BACK}, null, null);
			Game.GameProc(Game.GM_KEYUP, new int[]{KeyEvent.KEYCODE_BACK}, null, null);
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	public void start()
	{
		// View changes must run on the UI thread, so the swap is posted to the main looper.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable(){
			public void run()
			{
				((ViewGroup)startupView.getParent()).removeView(startupView);
				startupView = null;

				// The layout listener is attached before the view is shown, so its first layout
				// already runs onGlobalLayout.
				gameView.getViewTreeObserver().addOnGlobalLayoutListener(instance);
				setContentView(gameView);
			}
		});
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		os.onRequestPermissionsResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onStart()
	{
		soloud.onStart();
		os.onStart();
		flurry.onStart();
		google_analytics.onStart();
		admob.onStart();
		billing.onStart();

		super.onStart();		
	}
	
	@Override
	protected void onPause()
	{
		soloud.onPause();
		os.onPause();
		flurry.onPause();
		google_analytics.onPause();
		admob.onPause();
		billing.onPause();

		if (gameView != null)
		{
			gameView.gameProc(Game.GM_PAUSE, null, null, null);
			// Unregistering this listener drops every sensor at once, but both lists are kept so
			// onResume can re-register each sensor with its stored period.
			sensorManager.unregisterListener(this);
		}
				
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		soloud.onResume();
		os.onResume();
		flurry.onResume();
		google_analytics.onResume();
		admob.onResume();
		billing.onResume();

		if (gameView != null)
		{
			// 沉浸模式
			gameView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

			gameView.gameProc(Game.GM_RESUME, null, null, null);
			
			// 启动传感器
			for (int i = 0; i < sensorList.size(); i++ )
			{
				Sensor sensor = sensorList.get(i);
				sensorManager.registerListener(this, sensor, sensorDelays.get(i));
			}
		}
		
		super.onResume();
	}
	
	@Override
	protected void onStop()
	{
		soloud.onStop();
		os.onStop();
		flurry.onStop();
		google_analytics.onStop();
		admob.onStop();
		billing.onStop();

		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		soloud.onDestroy();
		os.onDestroy();
		flurry.onDestroy();
		google_analytics.onDestroy();
		admob.onDestroy();
		billing.onDestroy();

		if (gameView != null)
		{
			gameView.gameProc(Game.GM_DESTROY, null, null, null);
		}

		super.onDestroy();
	}
	
	// 传感器改变事件
	@Override
	public void onSensorChanged(SensorEvent event)
	{
		int type = event.sensor.getType();
		
		if (gameView != null)
		{
			// Passes the sensor type as the only int argument and the raw event values as the
			// float array.
			gameView.gameProc(Game.GM_SENSOR, new int[]{type}, event.values, null);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy){}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onGlobalLayout()
	{
		if (gameView != null)
		{
			// Compares the root view height with the visible window frame, and a gap over 50dp
			// counts as a keyboard. For example, at 480 dpi a root height of 1920 px and a visible
			// height of 1100 px give a difference of 820. That is above the 150 px threshold, so
			// keyboardTop becomes 1100.
			Rect r = new Rect();
			gameView.getWindowVisibleDisplayFrame(r);
			int screenHeight = gameView.getRootView().getHeight();
			int heightDifference = screenHeight - r.height();
			boolean isKeyboardShown = heightDifference > dip2pix(50);
			if (isKeyboardShown)
			{
				// Only a change from hidden to shown, or back, notifies; repeated layouts in the
				// same state do nothing.
				if (!keyboardVisible)
				{
					keyboardVisible = true;
					keyboardTop = screenHeight - heightDifference;
					onShowSoftKeyboard(true);
				}
			}
			else
			{
				if (keyboardVisible)
				{
					keyboardVisible = false;
					keyboardTop = screenHeight;
					onShowSoftKeyboard(false);
				}
			}
		}
	}

	/**
	 * Tells native code the keyboard state as 1 or 0, then moves the whole game view. On show it
	 * slides up just enough to keep the input rectangle plus a margin above keyboardTop; on hide
	 * it slides back to zero.
	 */
	public void onShowSoftKeyboard(boolean show)
	{
		if (gameView != null)
		{
			int[] args = new int[1];
			if (show)
			{
				args[0] = 1;
				gameView.gameProc(Game.GM_SHOWSOFTKEYBOARD, args, null, null);

				// 计算需要偏移的距离
				RectF rect = Game.GetInputRect();
				if (rect != null)
				{
					// The margin is the space below the rectangle, clamped to 0..40dp. For
					// example, renderer height 1920, rect.bottom 1500 and 40dp = 120 px give a gap
					// of 120. With keyboardTop 1100 the offset is 1500 + 120 - 1100 = 520, so the
					// view rises 520 px over 180 ms.
					float gap = Math.min(Math.max(0, gameView.renderer.height - rect.bottom), dip2pix(40));
					float offset = rect.bottom + gap - keyboardTop;
					// A rectangle already clear of the keyboard gives an offset of 0 or less, and
					// the view stays put.
					if (offset > 0)
					{
						viewAnim = ObjectAnimator.ofFloat(gameView, "translationY", 0, -offset);
						viewAnim.setDuration(180);
						viewAnim.setInterpolator(new DecelerateInterpolator());
						viewAnim.start();
					}

					inputRect = rect;
				}
			}
			else
			{
				args[0] = 0;
				gameView.gameProc(Game.GM_SHOWSOFTKEYBOARD, args, null, null);

				// Animates back to 0 over 250 ms, and only when the view was actually shifted.
				float y = gameView.getTranslationY();
				if (y != 0)
				{
					viewAnim = ObjectAnimator.ofFloat(gameView, "translationY", y, 0);
					viewAnim.setDuration(250);
					viewAnim.setInterpolator(new DecelerateInterpolator());
					viewAnim.start();
				}
			}
		}
	}

	// 传感器
	public boolean enableSensor(int type, int samplePeriodUS)
	{
		// Returns true when the sensor is already tracked at the requested period or was
		// registered successfully. Returns false when no default sensor exists or registration
		// fails.
		int index = findSensor(type);
		if (index != -1)
		{
			// A changed period is applied by unregistering and registering again. If that
			// re-registration fails, the sensor is dropped from both lists.
			if (samplePeriodUS != sensorDelays.get(index))
			{
				Sensor sensor = sensorList.get(index);
				
				// 重新注册
				sensorManager.unregisterListener(this, sensor);
				
				if (!sensorManager.registerListener(this, sensor, samplePeriodUS))
				{
					sensorList.remove(index);
					sensorDelays.remove(index);
					return false;
				}

				sensorDelays.setElementAt(samplePeriodUS, index);
			}
		}
		else
		{
			// An untracked type uses the platform default sensor and is tracked only after
			// registration succeeds.
			Sensor sensor = sensorManager.getDefaultSensor(type);
			if (sensor == null)
			{
				return false;
			}
			if (!sensorManager.registerListener(this, sensor, samplePeriodUS))
			{
				return false;
			}

			sensorList.add(sensor);
			sensorDelays.add(samplePeriodUS);
		}
		
		return true;
	}
	
	public void disableSensor(int type)
	{
		int index = findSensor(type);
		if (index == -1)
		{
			return;
		}

		Sensor sensor = sensorList.get(index);		
		// 注销监听器
		sensorManager.unregisterListener(this, sensor);

		// remove(int) removes by position on both vectors, the Integer one included, which keeps
		// them aligned.
		sensorList.remove(index);
		sensorDelays.remove(index);
	}
	
	public int findSensor(int type)
	{
		for (int i = 0; i < sensorList.size(); i++ )
		{
			if (sensorList.get(i).getType() == type)
			{
				return i;
			}
		}
		
		return -1;
	}
		
	public boolean hasSDCardMounted() 
	{
		String state = Environment.getExternalStorageState();
		if (state != null && state.equals(Environment.MEDIA_MOUNTED))
		{
		   return true;
		}
		return false;
	}
	
	public String getClipboardText()
	{
		// With no primary clip the result is null, not an empty string.
		if (!clipboardManager.hasPrimaryClip())
		{
			return null;
		}

		// 合并所有条目的文本
		ClipData clip = clipboardManager.getPrimaryClip();
		int count = clip.getItemCount();
		String str = "";
		for (int i = 0; i < count; i++)
		{
			// Items are joined with no separator, e.g. "ab" and "cd" give "abcd".
			str = str + clip.getItemAt(i).coerceToText(this);
		}
		return str;
	}
	
	public void setClipboardText(String text)
	{
		ClipData clip = ClipData.newPlainText("simple text", text);
		clipboardManager.setPrimaryClip(clip);
	}	
	
	public String getLanguage()
	{
		Locale l = this.getResources().getConfiguration().locale;
		// Joins language and country with a hyphen, e.g. "en-US"; a locale without a country gives
		// "en-".
		return l.getLanguage() + "-" + l.getCountry();
	}
	
	public String getDocumentPath()		
	{
		// App-specific external directory, created if missing; null when external storage is
		// unavailable.
		File f = getExternalFilesDir("");
		if (f != null) 
		{
			f.mkdirs();
			return f.getAbsolutePath();
		}
		return null;
	}

	public String getResourcePath()
	{
		return getPackageResourcePath();
	}
	
	public String getModel()
	{
		return Build.MODEL;
	}
	
	public String getVersion()
	{
		return Build.VERSION.RELEASE;
	}

	int[] memInfos = new int[3];
	boolean memInfosRunning = false;

	/**
	 * Returns the shared three-element array at once: total and available system memory and this
	 * process's PSS, each in MB. The values come from the last finished background refresh, so the
	 * first call returns zeros. A new refresh thread starts only when none is running.
	 */
	public int[] getMemoryInfo()
	{
		// 避免频繁
		if (!memInfosRunning)
		{
			memInfosRunning = true;
			new Thread(new Runnable()
			{
				@Override
				public void run() 
				{
					ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
					activityManager.getMemoryInfo(mi);
					// 获取程序可用内存
					int totalMemory = (int)(mi.totalMem >> 20);
					int availableMemory = (int)(mi.availMem >> 20);
					int[] pids = new int[1];
				    pids[0] = android.os.Process.myPid();
				    Debug.MemoryInfo[] myMems = activityManager.getProcessMemoryInfo(pids);
				    int appMemory = myMems != null ? myMems[0].getTotalPss() >> 10 : 0;	
					memInfos[0] = totalMemory;
					memInfos[1] = availableMemory;
					memInfos[2] = appMemory;

					memInfosRunning = false;
				}
			}).start();
		}

		return memInfos;
	}


	// 资源处理例程
	// 从assets读取文件
	public byte[] readAsset(String assetFileName)
	{
		try
		{
			AssetManager am = this.getResources().getAssets();
			InputStream inStream = am.open(assetFileName);
			if(inStream == null)
			{
				return null;
			}
			
			// The buffer is sized from available(), and a single read returning fewer bytes counts
			// as failure. That case, like any exception, gives null.
			byte[] buf = new byte[inStream.available()];
			if(inStream.read(buf) != buf.length)
			{
				inStream.close();
				return null;
			}
			inStream.close();
			
			return buf;
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	// 提示框
	public void showAlert(String title, String message)
	{
		// Dialogs must be built on the UI thread, so this is posted there; the OK button only
		// dismisses the dialog.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.this);
				builder.setTitle(title);
				builder.setMessage(message);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

					}
				}).show();
			}
		});
	}

	// 输入框
	public void showSoftKeyboard(final boolean bShow, final int inputType, String defaultText)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (bShow)
				{
					// inputType is set before restartInput so the restarted input connection sees
					// the new type.
					gameView.inputType = inputType;
					gameView.requestFocus();
					imm.restartInput(gameView);
					imm.showSoftInput(gameView, 0);
				}
				else
				{
					imm.hideSoftInputFromWindow(gameView.getWindowToken(), 0);
				}
			}
		});
	}

	public float getDensity()
	{
		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		return displayMetrics.density;
	}

	/**
	 * Converts density-independent pixels using densityDpi / 160, e.g. 50dp at 480 dpi is 150 px.
	 */
	public float dip2pix(float dip)
	{
		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		return dip * displayMetrics.densityDpi / 160.0f;
	}

	public void OpenURL(final String url)
	{
		Handler handler = new Handler(Looper.getMainLooper());

		handler.post(new Runnable(){
			public void run()
			{
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
	}

	/**
	 * Dumps the logcat buffer with "-d" to logcat.txt on the external storage root. It then offers
	 * that file as an email attachment through a chooser, shared via the FileProvider authority
	 * formed from the package name plus ".fileprovider".
	 */
	public void SendLoagcatMail()
	{
		File file = new File(Environment.getExternalStorageDirectory(), "logcat.txt");
		try
		{
			java.lang.Runtime.getRuntime().exec("logcat -d -f " + file.getAbsolutePath());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("vnd.android.cursor.dir/email");
		String[] to = {"support@puzzle-studio.example"};
		sendIntent.putExtra(Intent.EXTRA_EMAIL, to);
		sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
		startActivity(Intent.createChooser(sendIntent, "Send email..."));
	}
}
