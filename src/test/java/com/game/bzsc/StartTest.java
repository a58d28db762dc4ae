/*
 * Checks the game right after start: a splash image is the only child of the content frame, and
 * three seconds of main-looper time remove it. By then analytics have started with the app id and
 * the bzsc channel, and a device id is cached.
 */
package com.game.bzsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.game.sdk.GameCache;
import com.tendcloud.tenddata.TalkingDataGA;

import java.time.Duration;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void startShowsTheSplashForThreeSecondsAndStartsAnalytics() {
        ViewGroup root = (ViewGroup) game.findViewById(android.R.id.content);
        ViewGroup frame = (ViewGroup) root.getChildAt(0);
        // Only the splash sits in the frame before the timeout.
        assertEquals(1, frame.getChildCount());
        ImageView splash = (ImageView) frame.getChildAt(0);
        assertNotNull(((BitmapDrawable) splash.getDrawable()).getBitmap());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, frame.getChildCount());
        assertEquals("TD_APP_ID", TalkingDataGA.appId);
        assertEquals("bzsc", TalkingDataGA.channel);
        assertNotNull(GameCache.imei);
    }
}
