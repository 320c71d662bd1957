/*
 * Shows a splash view first, then sets up crash reporting and the native and SDK wrappers, and
 * swaps in a GL view when the splash asks for it. StartupView sets the order: it calls init()
 * after its fade-in and start() after its fade-out. Each lifecycle callback forwards to the same
 * set of wrappers and touches the GL view only once init() has created it.
 */
package com.bradarix.geompuzzle;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.qualenix.admob.admob;
import com.qualenix.billing.billing;
import com.qualenix.flurry.flurry;
import com.qualenix.glview.GLView;
import com.qualenix.google_analytics.google_analytics;
import com.qualenix.os.os;
import com.qualenix.soloud.soloud;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends AppCompatActivity implements StartupView.Startable {

    static {
        // Loaded in the static initializer so the native library is in place before any activity
        // instance runs.
        System.loadLibrary("native-lib");
    }

    StartupView startupView;
    /**
     * Static and null until init() runs, which is why every lifecycle callback checks it before
     * forwarding.
     */
    static public GLView glView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        startupView = new StartupView(this);
        setContentView(startupView);
    }

    /**
     * Called from the splash view's draw pass, so it runs on the main thread, and it must have
     * finished before start() puts glView on screen.
     */
    public void init() {
        Fabric.with(new Fabric.Builder(this)
                .kits(new Crashlytics(), new CrashlyticsNdk())
                .debuggable(true)
                .build());

        os.onCreate(this);
        flurry.onCreate(this, "YOUR_FLURRY_API_KEY");
        google_analytics.onCreate(this, "");
        admob.onCreate(this);
        billing.onCreate(this);
        soloud.onCreate(this);
        glView = new GLView(this);
    }

    public void start() {
        // Posting defers the view swap until the draw pass that called start() has returned,
        // instead of removing the splash view while it is still drawing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            public void run() {
                ((ViewGroup) startupView.getParent()).removeView(startupView);
                startupView = null;
                setContentView(glView);

                // Being focusable lets the GL view receive key events once it is the content view.
                glView.setFocusable(true);
                glView.start();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Teardown forwards to each wrapper before calling super, with glView handled last.
        soloud.onDestroy();
        os.onDestroy();
        flurry.onDestroy();
        google_analytics.onDestroy();
        admob.onDestroy();
        billing.onDestroy();
        if (glView != null) {
            glView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        soloud.onPause();
        os.onPause();
        flurry.onPause();
        google_analytics.onPause();
        admob.onPause();
        billing.onPause();
        if (glView != null) {
            glView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        soloud.onResume();
        os.onResume();
        flurry.onResume();
        google_analytics.onResume();
        admob.onResume();
        billing.onResume();
        if (glView != null) {
            glView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are forwarded only to the os wrapper.
        os.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        soloud.onStart();
        os.onStart();
        flurry.onStart();
        google_analytics.onStart();
        admob.onStart();
        billing.onStart();
        if (glView != null) {
            glView.onStart();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        soloud.onStop();
        os.onStop();
        flurry.onStop();
        google_analytics.onStop();
        admob.onStop();
        billing.onStop();
        if (glView != null) {
            glView.onStop();
        }
        super.onStop();
    }
}
