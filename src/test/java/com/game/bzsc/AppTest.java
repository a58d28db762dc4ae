package com.game.bzsc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.evmeto.gamesdk.AuthProxyActivity;
import com.evmeto.gamesdk.DouyuGameSdk;
import com.evmeto.gamesdk.http.ApiConfig;
import com.evmeto.gamesdk.view.floatview.FloatWindowManager;
import com.evmeto.livesdk.DouyuLiveSdk;
import com.evmeto.socialize.DYShareAPI;
import com.game.sdk.SDKHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import stub.GameServer;
import unnamed.ClickGuard;

/**
 * Starts the app as its launcher does, against the stand-in game server, and plays the game
 * engine's part: messages in through SDKHelper.onRecevieMessage, out through TransmitMsg's log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected GameServer server;
    protected Application app;
    protected MainActivity game;

    @Before
    public void startApp() throws Exception {
        // the app's statics outlive a test in Robolectric's class loader: start each test anew
        setStatic(SDKHelper.class, "bInit", false);
        setStatic(SDKHelper.class, "bInitSuccess", false);
        setStatic(SDKHelper.class, "bLogin", false);
        setStatic(DouyuGameSdk.class, "instance", null);
        setStatic(FloatWindowManager.class, "instance", null);
        setStatic(DYShareAPI.class, "instance", null);
        setStatic(DouyuLiveSdk.class, "instance", null);
        ClickGuard.lastClickTime = 0;
        server = new GameServer();
        ApiConfig.BASE_URL = server.url();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        game = (MainActivity) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** runs the main looper until the condition holds, while the SDK's threads answer */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** what the game scripts were sent */
    protected static List<String> gameMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            if (item.type == Log.INFO && item.msg.startsWith("TransmitMsg:")) {
                messages.add(item.msg.substring("TransmitMsg:".length()));
            }
        }
        return messages;
    }

    protected static void send(String message) {
        SDKHelper.onRecevieMessage(message);
    }

    /** starts the activity that the given one started last */
    protected static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertTrue("no " + type.getSimpleName() + " started", intent != null && type.getName().equals(intent.getComponent().getClassName()));
        shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** hands a finished activity's result back to the one that asked for it */
    protected static void returnResult(Activity caller, ActivityController<? extends Activity> finished) {
        ShadowActivity shadow = shadowOf(finished.get());
        assertTrue(finished.get().isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** INIT and LOGIN from the game, up to the login page */
    protected ActivityController<AuthProxyActivity> startLogin() {
        send("{\"cmd\":\"INIT\"}");
        send("{\"cmd\":\"LOGIN\"}");
        ActivityController<AuthProxyActivity> auth = next(game, AuthProxyActivity.class);
        await(() -> shadowOf(auth.get()).peekNextStartedActivity() != null);
        return auth;
    }
}
