/*
 * Draws a logo splash that fades in from black, holds, then fades out, calling back into the host
 * activity between those steps. A background thread requests a redraw every 5 ms while playing is
 * true. onDraw both paints the frame and advances a state machine one step per frame: fade-in, a
 * single init() call, a hold of at least DELAY_TIME ms, fade-out, then a single start() call.
 * width and height come from onSizeChanged and set where the scaled logo is placed.
 */
package com.bradarix.geompuzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.View;

public class StartupView extends View {
    static final int STATE_FADE_IN = 1;
    static final int STATE_LOAD = 2;
    static final int STATE_DELAY = 3;
    static final int STATE_FADE_OUT = 4;
    static final int STATE_END = 5;

    /**
     * Hold time in milliseconds, measured from just before init(), so the time init() takes counts
     * toward the hold.
     */
    static final int DELAY_TIME = 2000;

    /**
     * The activity that shows the splash: init() runs during the hold, start() hands over.
     */
    public interface Startable {
        void init();
        void start();
    }

    StartupView view = this;
    /**
     * volatile because the redraw thread reads it while the main thread clears it in onDraw or
     * onDetachedFromWindow.
     */
    volatile boolean playing;
    int state;
    float fadeAlpha;
    Bitmap bitmap;
    Startable activity;
    Thread thread;

    int width, height;

    Paint logoPaint, fadePaint;

    long startTime;
    public StartupView(Context context) {
        super(context);

        // The context is the activity that shows the splash, MainActivity or GameActivity.
        activity = (Startable) context;

        setWillNotDraw(false);

        logoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        logoPaint.setFilterBitmap(true);
        logoPaint.setDither(true);
        fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fadePaint.setStyle(Paint.Style.FILL);
        fadePaint.setColor(Color.BLACK);

        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo);

        state = STATE_FADE_IN;
        fadeAlpha = 1f;

        playing = true;
        thread = new Thread(new Runnable() {
                                public void run() {
                                    while (playing) {
                                        // Requests a redraw only while the view is attached to a
                                        // parent.
                                        if (view.getParent() != null) {
                                            view.postInvalidate();
                                        }

                                        try {
                                            Thread.sleep(5);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
        );
        thread.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(0xff85b200, PorterDuff.Mode.SRC);

        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // Scales the logo to fit the view with its aspect ratio kept, then centres it; for a
        // 1080x1920 view and a 500x250 bitmap, ratio is min(2.16, 7.68) = 2.16, giving 1080x540
        // placed at (0, 690).
        float ratio = Math.min(((float) width / bw), ((float) height / bh));
        int picw = (int)(bw * ratio);
        int pich = (int)(bh * ratio);
        int picx = (width - picw) / 2;
        int picy = (height - pich) / 2;

        Rect s = new Rect(0,0, bw, bh);
        Rect t = new Rect(picx, picy, picx + picw, picy + pich);
        canvas.drawBitmap(bitmap, s, t, logoPaint);

        if (fadeAlpha != 0f) {
            // fadeAlpha 1 maps to an opaque black overlay (alpha 255); at exactly 0 the overlay is
            // not drawn at all.
            fadePaint.setAlpha((int)(fadeAlpha * 255));
            canvas.drawRect(new Rect(0, 0, width, height), fadePaint);
        }

        if (state == STATE_FADE_IN) {
            // Each frame lowers the overlay by 0.05, so fading from 1 takes about 20 frames; the
            // clamp keeps alpha from going negative.
            fadeAlpha-=0.05f;
            if (fadeAlpha <= 0) {
                fadeAlpha = 0;
                state = STATE_LOAD;
            }
        } else if (state == STATE_LOAD) {
            // This branch runs on one frame only: init() is called once and the hold begins.
            startTime = System.currentTimeMillis();
            activity.init();
            state = STATE_DELAY;
        } else if (state == STATE_DELAY) {
            // If init() took longer than DELAY_TIME, the fade-out starts on the very next frame.
            if (System.currentTimeMillis() - startTime >= DELAY_TIME) {
                state = STATE_FADE_OUT;
                fadeAlpha = 0f;
            }
        } else if (state == STATE_FADE_OUT) {
            fadeAlpha+=0.05f;
            if (fadeAlpha >= 1) {
                fadeAlpha = 1;
                state = STATE_END;
            }
        } else if (state == STATE_END) {
            playing = false;
            activity.start();
            // State 0 matches no branch, so later frames only repaint and start() is not called
            // again; clearing playing also ends the redraw thread.
            state = 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the redraw thread when the activity goes away before the splash has ended.
        playing = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }
}
