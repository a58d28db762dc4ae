/*
 * Opens a link through DefaultWebPage.open and checks the web activity built on Robolectric's
 * shadow WebView. The shadow loads nothing, so the test calls the chrome and view clients by hand
 * to drive progress, errors, retry and history. The second test calls the page's "dysdk"
 * JavaScript bridge, which checks the session against the fake server's set of live tokens.
 */
package com.game.bzsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.evmeto.gamesdk.core.PrefsStore;
import com.evmeto.gamesdk.h5.DouyuWebActivity;
import com.evmeto.gamesdk.h5.oauth.DefaultWebPage;
import com.evmeto.gamesdk.h5.oauth.JsBridge;
import com.evmeto.gamesdk.view.h5.ErrorLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * A link's page in the SDK's web activity.
 */
public class WebPageTest extends AppTest {

    private ActivityController<DouyuWebActivity> open(String url) {
        DefaultWebPage.open(game, url);
        return next(game, DouyuWebActivity.class);
    }

    @Test
    public void thePageShowsTitleProgressErrorAndRetryAndCloses() {
        ActivityController<DouyuWebActivity> page = open("https://page.example/");
        WebView web = webView(page);
        View root = page.get().findViewById(android.R.id.content);
        // The activity shows its title text before any page loads.
        assertNotNull(findText(root, "示例互娱", false));
        assertEquals("https://page.example/", shadowOf(web).getLastLoadedUrl());

        ProgressBar progress = viewOf(root, ProgressBar.class);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Progress of 100 hides the bar only after a delay, so the main looper is advanced 500 ms
        // before the check.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, progress.getVisibility());

        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "https://page.example/next", null);
        // A load error after a page start swaps the WebView for the error layout.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://page.example/next");
        ErrorLayout error = viewOf(root, ErrorLayout.class);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        assertTrue(clickText(root, "点击重试"));
        // Retry reloads the URL that failed, not the first page.
        assertEquals("https://page.example/next", shadowOf(web).getLastLoadedUrl());
        client.onPageStarted(web, "https://page.example/next", null);
        // The next page start hides the error layout again.
        assertEquals(View.GONE, error.getVisibility());

        shadowOf(web).pushEntryToHistory("https://page.example/");
        // Two history entries let the WebView go back, so the finished page shows the back button.
        shadowOf(web).pushEntryToHistory("https://page.example/next");
        client.onPageFinished(web, "https://page.example/next");
        Button back = viewOf(root, Button.class);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        // One click gives exactly one goBack on the WebView.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        clickClose(page);
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void theSessionCheckRefreshesTheTokenAndAnExpiredOneEndsTheLogin() {
        login();
        ActivityController<DouyuWebActivity> page = open("https://page.example/");
        // The bridge is registered on the WebView under the name dysdk.
        JsBridge bridge = (JsBridge) shadowOf(webView(page)).getJavascriptInterface("dysdk");
        bridge.Js_call_Java_checkLogin();
        // The refresh reply appends "-r" to the stored token, so "token-abc" becomes "token-abc-r"
        // in the preferences.
        await(() -> "token-abc-r".equals(PrefsStore.getString(app, "access_token", null)));
        // With no live tokens left, the next refresh is answered with code -101 and msg "error
        // -101".
        server.tokens.clear();
        bridge.Js_call_Java_checkLogin();
        assertTrue(clickText(awaitDialog("error -101"), "退出"));
        // Idling runs the work that the exit click queued on the main thread, before the token and
        // finishing checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(PrefsStore.getString(app, "access_token", null));
        assertTrue(page.get().isFinishing());
        // The last SDKHelper log line carries the -101 code and its message, passed on through the
        // SDK callback.
        assertEquals("SDKHelper DouyuGameSdk setSdkCallback code:-101,error -101", ShadowLog.getLogsForTag("SDKHelper").get(ShadowLog.getLogsForTag("SDKHelper").size() - 1).msg);
    }
}
