package com.branero.game.geompuzzle;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bradarix.geompuzzle.MainActivity;
import com.bradarix.geompuzzle.StartupView;
import com.qualenix.glview.GLView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric, its host: {@code mvn -B test -Dtest=Start} launches MainActivity,
 * the launcher; {@code -Dactivity=GameActivity} launches GameActivity. It plays the host's part
 * that Robolectric lacks: it draws the window each frame until the splash hands over, then gives
 * the game view the renderer's GL callbacks. Not a test: surefire's default run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        // Any other value, or none, launches MainActivity.
        boolean game = "GameActivity".equals(System.getProperty("activity"));
        Class<? extends Activity> launched = game ? GameActivity.class : MainActivity.class;
        Activity activity = Robolectric.buildActivity(launched).setup().get();
        show("launched " + activity.getClass().getSimpleName(), activity);
        // For either activity, this waits only until the splash is no longer the content view.
        Engine.drawUntil(activity, () -> !(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof StartupView));
        show("the splash has handed over", activity);
        if (game) {
            GameView view = ((GameActivity) activity).gameView;
            // Created comes before changed here. GameActivityTest feeds them the other way round.
            view.renderer.onSurfaceCreated(null, null);
            view.renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
            for (int i = 0; i < 3; i++) view.renderer.onDrawFrame(null);
        } else {
            GLView view = MainActivity.glView;
            // GLView takes onCreate and onFrame directly, not through renderer callbacks.
            view.onCreate();
            for (int i = 0; i < 3; i++) view.onFrame();
        }
        show("after the GL callbacks: surface created, surface changed, 3 frames", activity);
        for (String call : Engine.calls()) System.out.println("engine: " + call);
    }

    static void show(String step, Activity activity) {
        System.out.println("== " + step);
        print(activity.findViewById(android.R.id.content), "");
    }

    /**
     * Prints depth first, two spaces of indent per level, and marks views that are not VISIBLE as
     * hidden.
     */
    static void print(View view, String indent) {
        System.out.println("screen: " + indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight()
                + (view.getVisibility() == View.VISIBLE ? "" : " hidden"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
