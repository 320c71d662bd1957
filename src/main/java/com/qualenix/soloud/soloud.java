/*
 * Streams audio produced by native code to an Android AudioTrack. init creates the track in 16-bit
 * PCM streaming mode, start begins playback and launches a thread that repeatedly pulls sample
 * blocks from _getData and writes them, and destroy ends that loop and releases the track; init
 * must come before start. Pausing the activity mutes the track instead of stopping it, and
 * resuming restores full volume.
 */
package com.qualenix.soloud;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Process;

public class soloud {
	static Activity activity;

	public static void onCreate(Activity activity) {
		soloud.activity = activity;
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
	}
	
	public static void onStart() {

	}
	
	public static void onStop() {

		
	}

	public static void onDestroy() {
		
	}
	
	public static void onPause() {
		if(audioTrack != null) {
			audioTrack.setStereoVolume(0.0f, 0.0f);
		}
	}
	
	public static void onResume() {
		if(audioTrack != null) {
			audioTrack.setStereoVolume(1.0f, 1.0f);
		}
	}

	static AudioTrack audioTrack;

	public static void init(int samplingRate, int bufferSize, int channels) {
		// A channels value of 1 selects mono and any other value selects stereo; bufferSize is in
		// bytes and sets the size of the track's internal buffer.
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, samplingRate,
				channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
				AudioTrack.MODE_STREAM);
		audioTrack.setStereoVolume(1.0f, 1.0f);
	}

	/**
	 * volatile so the playback thread sees destroy clearing it and leaves its loop.
	 */
	static volatile boolean isPlaying;
	static Thread playThread;
	static AudioManager audioManager;

	public static void start() {
		audioTrack.play();
		isPlaying = true;
		playThread = new Thread() {

			@Override
			public void run() {
				Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
				// Pull samples from native code and feed them to the track until stopped
				while (isPlaying) {
					try {
						short[] data = _getData();
						if (data != null) {
							audioTrack.write(data, 0, data.length);
						}

					} catch (Exception e) {
						e.printStackTrace();

					}
				}
			}
		};
		playThread.start();
	}

	public static void destroy() {
		if(audioTrack != null) {
			// Clearing the flag first ends the playback loop after its current iteration.
			isPlaying = false;
			audioTrack.stop();
			audioTrack.release();
			audioTrack = null;
		}
	}

	native static short[] _getData();
}
