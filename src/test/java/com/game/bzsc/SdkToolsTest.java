/*
 * Exercises SDK and SDKHelper calls that need no login: the pay-sign checker, the project
 * self-check, live start and stop through an installed client, EndWebView's link handling, the
 * helpers that message the game, the splash activity and the cached device id. Results are read
 * from return values, toasts, started and broadcast intents, and Robolectric's log.
 */
package com.game.bzsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.evmeto.gamesdk.DouyuGameSdk;
import com.evmeto.gamesdk.core.AppUtils;
import com.evmeto.livesdk.DouyuLiveSdk;
import com.evmeto.socialize.DYShareAPI;
import com.game.sdk.GameCache;
import com.game.sdk.MySplashActivity;
import com.game.sdk.SDKHelper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The SDK's and SDKHelper's calls that stand on their own.
 */
public class SdkToolsTest extends AppTest {

    @Test
    public void checkPaySignValidGivesTheSignatureOrWhatIsWrong() {
        String full = "title=Gem&amount=100&area_id=1&order_id=o1&role_name=Hero&callback=cb&key=k";
        // The checker sorts every parameter except key and callback, appends &key=k, and returns
        // that string with its upper-case MD5.
        assertEquals("正确签名前字符串:amount=100&area_id=1&order_id=o1&role_name=Hero&title=Gem 签名为:"
                + AppUtils.md5("amount=100&area_id=1&order_id=o1&role_name=Hero&title=Gem&key=k").toUpperCase(),
                DouyuGameSdk.checkPaySignValid(full));
        // Each missing field adds its own message, in the order order_id, area_id, key.
        assertEquals("order_id为空area_id为空key为空", DouyuGameSdk.checkPaySignValid("title=Gem&amount=100&role_name=Hero"));
        // amount must be an integer in cents, so 1.5 is refused.
        assertEquals("amount应为整型数据单位为分", DouyuGameSdk.checkPaySignValid(full.replace("amount=100", "amount=1.5")));
        // An empty string fails the format check.
        assertEquals("字符串格式不对", DouyuGameSdk.checkPaySignValid(""));
    }

    @Test
    public void checkSdkValidPassesTheProjectsPartsAndReportsTheMissingPaymentSdks() {
        String report = DouyuGameSdk.getInstance().checkSdkValid(game);
        // The report names alipaySdk and data.bin but none of the four other entries checked
        // below, and the same text is shown as a toast.
        assertTrue(report.contains("alipaySdk"));
        assertTrue(report.contains("data.bin"));
        assertFalse(report.contains(".png"));
        assertFalse(report.contains("com.evmeto.gamesdk"));
        assertFalse(report.contains("DOUYU_APP"));
        assertFalse(report.contains("douyu_game_update_file_paths"));
        assertEquals(report, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveStartsThroughTheClientAndStopsOnce() {
        DouyuLiveSdk.getInstance().startLive(game, "12a");
        // "12a" is refused as an app id before any client is installed.
        assertEquals("请输入正确的appid", ShadowToast.getTextOfLatestToast());
        PackageInfo client = new PackageInfo();
        client.packageName = DYShareAPI.DOUYU_PACKAGE_NAME;
        // Installing a client package with this version code lets startLive hand off to it.
        client.versionCode = 10252200;
        shadowOf(app.getPackageManager()).installPackage(client);
        DouyuLiveSdk.getInstance().startLive(game, AppUtils.getAppId(game));
        Intent start = shadowOf(game).getNextStartedActivity();
        assertEquals("com.evmeto.action.START_SCREEN_LIVE", start.getAction());
        assertEquals("1001", start.getStringExtra("app_id"));
        // The sign has 32 characters, the length of a hex MD5.
        assertEquals(32, start.getStringExtra("sign").length());
        // Starting and stopping a game activity yields the foreground and background state
        // broadcasts.
        Robolectric.buildActivity(MySplashActivity.class).setup().stop();
        DouyuLiveSdk.getInstance().stopLive(game);
        // The second stopLive adds nothing, so exactly three broadcasts remain.
        DouyuLiveSdk.getInstance().stopLive(game);
        // registered at the start: an activity of the game in front (200), none (100), then the exit
        List<Intent> states = shadowOf(app).getBroadcastIntents();
        assertEquals(3, states.size());
        assertEquals(200, states.get(0).getIntExtra("game_state", 0));
        assertEquals(100, states.get(1).getIntExtra("game_state", 0));
        assertEquals(300, states.get(2).getIntExtra("game_state", 0));
    }

    @Test
    public void endWebViewOpensTheUrlAndNoticesOnlyAMissingPaymentApp() {
        SDKHelper.EndWebView("https://shop.example/");
        assertEquals("https://shop.example/", shadowOf(game).getNextStartedActivity().getDataString());
        // With activity checking on, a URL with no matching activity fails to start; the shop URL
        // then fails quietly, while a weixin link shows the no-payment-app toast.
        shadowOf(app).checkActivities(true);
        SDKHelper.EndWebView("https://shop.example/");
        assertNull(ShadowToast.getLatestToast());
        SDKHelper.EndWebView("weixin://pay");
        assertEquals("未安装支付应用，无法支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpersTalkToTheGame() throws Exception {
        // Lines are joined with their line breaks dropped, so "a\nb\n" gives "ab".
        assertEquals("ab", SDKHelper.InputStream2String(new ByteArrayInputStream("a\nb\n".getBytes(StandardCharsets.UTF_8))));
        SDKHelper.InitCallback("ok");
        assertEquals("{\"cmd\":\"INIT\",\"ret\":\"ok\"}", gameMessages().get(0));
        SDKHelper.LogoutCallback();
        assertEquals("{\"cmd\":\"LOGOUT\"}", gameMessages().get(1));
        // In debug mode, setSdkCallback logs its own name under the SDK class's tag; debug mode is
        // switched off again afterwards.
        DouyuGameSdk.debugMode(true);
        DouyuGameSdk.getInstance().setSdkCallback(null);
        DouyuGameSdk.debugMode(false);
        assertEquals("setSdkCallback", ShadowLog.getLogsForTag("DYSDK.DouyuGameSdk").get(0).msg);
    }

    @Test
    public void theSplashActivityStartsTheGameAndTheDeviceIdStays() {
        MySplashActivity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
        splash.startGame();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Clearing the cached id and reloading it must restore the same value.
        String id = GameCache.imei;
        GameCache.imei = "";
        GameCache.InitData(app);
        assertEquals(id, GameCache.imei);
    }
}
