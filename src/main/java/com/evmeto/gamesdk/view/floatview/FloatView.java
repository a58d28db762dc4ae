/*
 * A draggable floating button that lives in its own WindowManager window. Touches move the window,
 * a release after a drag slides it to the nearer screen edge in small steps, and a release without
 * a drag reports a click. Two java.util.Timer objects run alongside: a 3000 ms one with a
 * HideTimerTask, armed at creation and on release, and a 600 ms one with a PressTimerTask.
 * FloatHandler, on the main looper, applies the icon states and the slide steps. The
 * WindowManager.LayoutParams given to the constructor are modified in place and pushed back
 * through updateViewLayout on each move.
 */
package com.evmeto.gamesdk.view.floatview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evmeto.gamesdk.core.DrawableIds;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends ImageView {
    private boolean dragging = false;
    boolean dockedRight = false;
    boolean touching = false;
    float slideStartX;
    private float rawX;
    private float rawY;
    private float touchOffsetX;
    private float touchOffsetY;
    private float downOffsetX;
    private boolean slideAnimation; //是否开启滑动动画
    boolean hideCancelled; //是否取消自动吸边
    boolean dockRequested;
    private Timer hideTimer; //定时器，3秒后吸边
    private TimerTask hideTask;

    private int normalIconRes;
    int darkIconRes;
    int darkLeftIconRes;
    int darkRightIconRes;

    boolean clickEnabled = true; //全屏滑动：点击使能
    /**
     * The last id passed to setImageState; onTouchEvent reports a click only while this equals
     * normalIconRes.
     */
    private int currentState;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread, where the view and window
     * updates are made.
     */
    Handler animationHandler = new FloatHandler(this, Looper.getMainLooper());
    private Timer pressTimer;
    private TimerTask pressTask;
    boolean pressTimerCancelled;

    /**
     * Display width captured once at construction; onTouchEvent reads the width afresh on every
     * event instead.
     */
    int screenWidth;

    /**
     * slideDistance is slideStartX minus the target x, so it is negative for a slide to the right.
     */
    float slideDistance;
    int edgeMargin;

    private NoDuplicateClickListener clickListener;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;

    /**
     * stepIndex counts slide steps taken; steps is the total, recomputed by FloatHandler.
     */
    int stepIndex;
    int steps;




    @SuppressLint("RtlHardcoded")
    public FloatView(Context context, WindowManager.LayoutParams layoutParams, WindowManager windowManager) {
        super(context);
        this.windowManager = windowManager;
        this.layoutParams = layoutParams;
         dragging = false;
         normalIconRes = DrawableIds.floatLight;
         darkIconRes = DrawableIds.floatDark;
         darkLeftIconRes = DrawableIds.floatDarkLeft;
         darkRightIconRes = DrawableIds.floatDarkRight;


        // edgeMargin stays 0 when the orientation is neither landscape nor portrait. A larger
        // margin lengthens the slide, since the step count is proportional to it.
        if (context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
            edgeMargin = 20;
        } else if (context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
            edgeMargin = 12;
        }
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // The window type and pixel format set here overwrite whatever the caller put in these
        // fields.
        layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = layoutParams.flags
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // With LEFT|TOP gravity, x and y are offsets from the top-left corner, matching the raw
        // screen coordinates used in onTouchEvent.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        layoutParams.x = 0;
        layoutParams.y = 300;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // 设置图标
        setImageState(normalIconRes);

        // Arms the 3000 ms timer as soon as the button is built, before any touch.
        scheduleHide();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event starts with the slide flag cleared and slideStartX zeroed; only ACTION_UP
        // after a drag turns the slide on again.
        this.touching = true;
        this.slideAnimation = false;
        this.slideStartX = 0f;

        this.rawX = event.getRawX();
        this.rawY = event.getRawY();
        int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                // The touch point inside the view. Subtracting it from raw screen coordinates
                // keeps the view under the finger while dragging.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                Log.i("tag","startX"+touchOffsetX+"===="+"startY"+touchOffsetY);
                // Touching stops both pending timers, so the icon does not change mid-gesture.
                cancelHide();
                cancelPressTimer();
                break;
            case MotionEvent.ACTION_MOVE:
                int motionDitX = (int) (event.getX() - touchOffsetX);
                int motionDitY = (int) (event.getY() - touchOffsetY);
//              设置抖动范围
                if (Math.abs(motionDitX)>5||Math.abs(motionDitY)>5){
                        // A 4 px wobble leaves dragging false, so the release still reports a
                        // click. Once either axis exceeds 5 px, the icon resets and the window
                        // follows the finger.
                        dragging = true;
                        setImageState(normalIconRes);
                        updatePosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                this.touching = false;
                // The integer half width decides the side: with 1080 px, a release at rawX 540
                // docks left and one at 541 docks right.
                float distanceX = widthPixels / 2;
                if (dragging){
                    this.slideAnimation = true; //开启滑动动画
                    this.downOffsetX = touchOffsetX;
                    dragging = false;
                    // Left: the slide starts from the window's current x and targets 0. Right: it
                    // starts from rawX and targets widthPixels + touchOffsetX + width, e.g. 1080 +
                    // 30 + 100 = 1210.
                    if (rawX<=distanceX){
                        this.slideStartX = rawX - touchOffsetX;
                        rawX = 0.0f;
                        dockedRight = false;
                    } else {
                        this.slideStartX = rawX;
                        rawX = widthPixels + touchOffsetX + getWidth();
                        dockedRight = true;
                    }
                    // Runs before the offsets are zeroed below, because updatePosition uses
                    // touchOffsetY for the final y.
                    updatePosition();
                    scheduleHide();
                } else {
                    // No click is reported while a slide runs (clickEnabled false) or while a dark
                    // or side icon shows. Such a tap only restores the normal icon, and the next
                    // tap is the one that clicks.
                    if (clickListener != null && clickEnabled) {
                        if (currentState == normalIconRes) {
                            clickListener.onClick(this);
                        }
                    }
                    setImageState(normalIconRes);
                    scheduleHide();
                }
                touchOffsetY = 0;
                touchOffsetX = 0;
                break;
        }
        // Always consumes the event, so MOVE and UP keep arriving after DOWN.
        return true;
    }


    public void setNoDuplicateClickListener(NoDuplicateClickListener listener) {
        clickListener = listener;
    }



    private void updatePosition(){
        // Slide mode only records the distance, resets the step index, sets y and posts a
        // SlideRunnable after 16 ms. This branch does not call updateViewLayout itself.
        if (slideAnimation){
            clickEnabled = false;
            this.slideDistance = slideStartX - rawX;
            this.stepIndex = 0;
            layoutParams.y = (int) (rawY - touchOffsetY);
            animationHandler.postDelayed(new SlideRunnable(this), 16);
        } else {
            // Drag mode: the window follows the finger, offset by where the view was first
            // touched.
            this.layoutParams.x = (int) (this.rawX - this.touchOffsetX);
            this.layoutParams.y = (int) (this.rawY - this.touchOffsetY);
            this.windowManager.updateViewLayout(this,this.layoutParams);
        }
    }


    private void scheduleHide() {
        hideCancelled = false;
        // Each call creates a new Timer and HideTimerTask, replacing the previous references.
        hideTimer = new Timer();
        hideTask = new HideTimerTask(this);
        hideTimer.schedule(hideTask, 3000);
    }

     /**
      * Sets hideCancelled, then cancels and nulls the timer and task; a later call finds the
      * references null and only sets the flag again.
      */
     public final void cancelHide() {
        hideCancelled = true;
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }

     /**
      * A one-shot 600 ms timer; pressTimerCancelled is reset here and set by cancelPressTimer.
      */
     public final void startPressTimer() {
        pressTimerCancelled = false;
        pressTimer = new Timer();
        pressTask = new PressTimerTask(this);
        pressTimer.schedule(pressTask, 600L);
    }

     public final void cancelPressTimer() {
        pressTimerCancelled = true;
        if (pressTimer != null) {
            pressTimer.cancel();
            pressTimer = null;
        }
        if (pressTask != null) {
            pressTask.cancel();
            pressTask = null;
        }
    }

    final void setImageState(int state) {
        currentState = state;
        // The normal state loops the normal and dark frames at 200 ms each, and any other id shows
        // as a static image. currentState keeps the id, not the drawable.
        if (state == normalIconRes) {
            AnimationDrawable drawable = new AnimationDrawable();
            drawable.addFrame(getResources().getDrawable(normalIconRes), 200);
            drawable.addFrame(getResources().getDrawable(darkIconRes), 200);
            drawable.setOneShot(false);
            drawable.start();
            this.setImageDrawable(drawable);
        } else {
            setImageResource(state);
        }
    }

}
