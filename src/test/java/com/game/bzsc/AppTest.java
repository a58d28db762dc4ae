package com.game.bzsc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evmeto.gamesdk.AuthProxyActivity;
import com.evmeto.gamesdk.DouyuGameSdk;
import com.evmeto.gamesdk.download.DownloadManager;
import com.evmeto.gamesdk.h5.DouyuWebActivity;
import com.evmeto.gamesdk.http.ApiConfig;
import com.evmeto.gamesdk.view.floatview.FloatWindowManager;
import com.evmeto.gamesdk.view.h5.WebLayout;
import com.evmeto.livesdk.DouyuLiveSdk;
import com.evmeto.socialize.ClickGuard;
import com.evmeto.socialize.DYShareAPI;
import com.game.sdk.SDKHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import stub.GameServer;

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
        setStatic(DownloadManager.class, "progressDialog", null);
        ClickGuard.lastClickTime = 0;
        server = new GameServer();
        // Every request after this goes to the test's GameServer, because send reads BASE_URL for
        // each request.
        ApiConfig.BASE_URL = server.url();
        app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted up front, so no permission request interrupts the start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch();
    }

    /** starts the game from the manifest's launcher entry */
    protected void launch() throws Exception {
        // Counted before launch, so only the requests made by this start are awaited.
        int asked = server.requests.size();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launcher entry, so a change to the manifest's launcher is
        // caught here.
        game = (MainActivity) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // the splash, exit and notice positions the start asks for
        await(() -> server.requests.size() >= asked + 3);
        // Gives the SDK's threads time to act on the replies before the looper runs what they
        // posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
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
        // Limit of 10 s; each round runs 50 ms of looper time and sleeps 20 ms of real time, so
        // both posted work and background threads move on.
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
        // A last idle runs whatever became due as the condition came true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** what the game scripts were sent */
    protected static List<String> gameMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            // Only INFO lines with the prefix count, and the prefix is cut off.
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
        // The intent is only peeked until it matches, so a mismatch fails before the queue is
        // touched.
        assertTrue("no " + type.getSimpleName() + " started", intent != null && type.getName().equals(intent.getComponent().getClassName()));
        shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** hands a finished activity's result back to the one that asked for it */
    protected static void returnResult(Activity caller, ActivityController<? extends Activity> finished) {
        ShadowActivity shadow = shadowOf(finished.get());
        // A result is handed back only from an activity that has finished.
        assertTrue(finished.get().isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    protected static WebView webView(ActivityController<DouyuWebActivity> page) {
        // The page's content root is taken to be a WebLayout; any other layout fails the cast.
        return ((WebLayout) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0)).getWebView();
    }

    /** the close button of the page's title bar */
    protected static void clickClose(ActivityController<DouyuWebActivity> page) {
        // The title bar is the first child of the WebView's grandparent, and its third child is
        // the close button.
        ViewGroup titleBar = (ViewGroup) ((ViewGroup) webView(page).getParent().getParent()).getChildAt(0);
        titleBar.getChildAt(2).performClick();
    }

    /** the page hands the SDK a link that is not a web page, as its own links do */
    protected static void pageLink(ActivityController<DouyuWebActivity> page, String url) {
        WebView web = webView(page);
        // Calls the client directly, as the WebView would for a link the page opens.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /** the game's last message */
    protected static JSONObject lastGameMessage() throws Exception {
        List<String> messages = gameMessages();
        // Throws IndexOutOfBoundsException when the game has received no message.
        return new JSONObject(messages.get(messages.size() - 1));
    }

    /** the text view showing the text, below the root (a button only: one with a click listener) */
    protected static View findText(View root, String text, boolean button) {
        // With button set, a text view without a click listener does not match, so a label with
        // the same text is skipped.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && (!button || root.hasOnClickListeners())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text, button);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static boolean clickText(View root, String text) {
        View view = findText(root, text, true);
        // False when no clickable text view shows the text, or when the click ran no listener.
        return view != null && view.performClick();
    }

    /** waits for a dialog showing the text */
    protected static View awaitDialog(String text) {
        // Only the latest dialog is searched; an older dialog showing the text does not count.
        await(() -> ShadowDialog.getLatestDialog() != null && findText(latestDialog(), text, false) != null);
        return latestDialog();
    }

    protected static View latestDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** the view of the type, below the root */
    protected static <T extends View> T viewOf(View root, Class<T> type) {
        // The root itself counts; children are searched depth first, and the first match wins.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = viewOf(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** the views the SDK put in windows of their own */
    protected <T extends View> T windowView(Class<T> type) {
        ShadowWindowManagerImpl windows = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            // The first window view of the type, or null when the SDK opened none.
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    /** a login through the login page with the code "abc" */
    protected ActivityController<AuthProxyActivity> login() {
        ActivityController<AuthProxyActivity> auth = startLogin();
        ActivityController<DouyuWebActivity> page = next(auth.get(), DouyuWebActivity.class);
        // Not an http link, so WebClient hands it to LoginPage, which finishes with the code "abc"
        // and RESULT_OK.
        pageLink(page, "dysdk://auth?code=abc");
        returnResult(auth.get(), page);
        // The auth activity finishes only after handling the result, which may include its own
        // requests.
        await(() -> auth.get().isFinishing());
        return auth;
    }

    /** INIT and LOGIN from the game, up to the login page */
    protected ActivityController<AuthProxyActivity> startLogin() {
        // Sent in the order the game sends them.
        send("{\"cmd\":\"INIT\"}");
        send("{\"cmd\":\"LOGIN\"}");
        ActivityController<AuthProxyActivity> auth = next(game, AuthProxyActivity.class);
        // The auth activity starts the login page on its own, so the test waits for it.
        await(() -> shadowOf(auth.get()).peekNextStartedActivity() != null);
        return auth;
    }
}
