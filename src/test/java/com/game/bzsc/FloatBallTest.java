/*
 * Checks the floating ball that appears after login when the server config sets "ballSwitch3" to
 * "1". A tap opens "ballUrl3". A drag moves the window by the finger's offset, and releasing
 * slides the ball to the closer screen edge. Left untouched, the ball switches to its docked
 * drawable. loginWithBall must run first in each test, since it stores the ball view that touch
 * and x read.
 */
package com.game.bzsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.evmeto.gamesdk.DouyuSdkParams;
import com.evmeto.gamesdk.core.DrawableIds;
import com.evmeto.gamesdk.view.floatview.FloatView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The float ball the server's config turns on at login.
 */
public class FloatBallTest extends AppTest {
    private FloatView ball;

    private void loginWithBall() throws Exception {
        server.config = new JSONObject().put("ballSwitch3", "1").put("ballUrl3", "https://ball.example/");
        login();
        ball = windowView(FloatView.class);
    }

    private void touch(int action, float x, float y) {
        // Events are built with zero down time, event time and meta state, so only the action and
        // coordinates matter.
        ball.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private int x() {
        return ((WindowManager.LayoutParams) ball.getLayoutParams()).x;
    }

    @Test
    public void aClickOpensTheBallsPage() throws Exception {
        loginWithBall();
        // A down and an up at the same point with no move counts as a click.
        touch(MotionEvent.ACTION_DOWN, 20, 300);
        touch(MotionEvent.ACTION_UP, 20, 300);
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals("https://ball.example/", ((DouyuSdkParams) page.getSerializableExtra("params")).get("url", null));
    }

    @Test
    public void aDragMovesTheBallAndItsReleaseSlidesItToTheNearerEdge() throws Exception {
        loginWithBall();
        int width = game.getResources().getDisplayMetrics().widthPixels;
        touch(MotionEvent.ACTION_DOWN, 10, 300);
        touch(MotionEvent.ACTION_MOVE, 100, 400);
        // The window x follows the finger's change: 100 - 10 = 90.
        assertEquals(90, x());
        touch(MotionEvent.ACTION_UP, 100, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Released at x 100 on the left half, the ball slides back to x 0 within the idled second.
        assertEquals(0, x());
        touch(MotionEvent.ACTION_DOWN, 10, 300);
        // Dragged from 10 to width - 20, the ball starts near the right edge, and on release it
        // settles at or past the screen width.
        touch(MotionEvent.ACTION_MOVE, width - 20, 300);
        touch(MotionEvent.ACTION_UP, width - 20, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(x() >= width);
    }

    @Test
    public void anUntouchedBallDocksAfterThreeSeconds() throws Exception {
        loginWithBall();
        // await polls until the drawable was created from the docked left-hand resource.
        await(() -> shadowOf(ball.getDrawable()).getCreatedFromResId() == DrawableIds.floatDarkLeft);
    }
}
