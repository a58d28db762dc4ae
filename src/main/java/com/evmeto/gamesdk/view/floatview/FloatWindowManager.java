/*
 * A process-wide singleton that owns at most one FloatView window. init must run with a context
 * before show, because show adds the view through the WindowManager obtained there. dismiss
 * removes the window and discards the instance, so the next getInstance returns a fresh manager
 * that needs init again.
 */
package com.evmeto.gamesdk.view.floatview;

import android.content.Context;
import android.view.WindowManager;

public class FloatWindowManager {

    private static FloatWindowManager instance;

    Context context;
    private WindowManager windowManager;
    /**
     * One params object shared with each FloatView, whose constructor fills in type, flags,
     * position and size before addView uses them.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private FloatView floatView = null;
    private boolean shown = false;
    String url;
    /**
     * Created once per manager and attached to every FloatView it shows.
     */
    private NoDuplicateClickListener clickListener = new FloatClickListener(this);


    private FloatWindowManager() {
    }

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }



    public final void init(Context context){
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * The url is stored on every call, but a second call while already shown does not recreate
     * or update the view.
     */
    public final void show(String url){
        this.url = url;
        if (!shown){
            floatView = new FloatView(this.context,this.layoutParams,this.windowManager);
            floatView.setNoDuplicateClickListener(clickListener);
            windowManager.addView(floatView,layoutParams);
            shown = true;
        }
    }

    public final void dismiss(){
        if (shown){
            if (floatView != null){
                floatView.cancelHide();
                floatView.cancelPressTimer();
            }
            // show sets shown only after creating and adding floatView, so the view removed here
            // is the one that was added.
            windowManager.removeView(floatView);
            shown = false;
            floatView = null;
            context = null;
            instance = null;
        }
    }
}
