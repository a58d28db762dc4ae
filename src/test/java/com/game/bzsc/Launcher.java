package com.game.bzsc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stub.GameServer;

/**
 * Starts the app the way the device does, under Robolectric as the Android host: the stand-in game
 * server, the SDK pointed at it, MyApp, the launcher activity, the main looper run past the
 * splash, and what the app logged.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        GameServer server = new GameServer();
        // Set before the app starts, so the SDK sends its calls to the local server.
        System.setProperty("gamesdk.base_url", server.url());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        // Forty rounds of 100 ms looper time, about four seconds, carry the app past the splash.
        // Each short real sleep lets work on other threads answer.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The test asserts nothing, so this output is its result.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        server.stop();
    }
}
