/*
 * Sends GOBUY to a logged-in game and follows the pay page it opens. The amount in yuan becomes
 * whole cents in the page params. A first payment may pass a mobile-binding page, and once loaded,
 * the pay page receives the signed order through a javascript:init call. The page's bridge, its
 * close button, or a weixin link plus an order query then decide which toast the game's pay
 * callback shows. openPay holds the steps each test shares and needs a prior login.
 */
package com.game.bzsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.evmeto.gamesdk.DouyuSdkParams;
import com.evmeto.gamesdk.h5.DouyuWebActivity;
import com.evmeto.gamesdk.h5.oauth.JsBridge;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * GOBUY from the game: the pay page with the signed order.
 */
public class PayTest extends AppTest {
    /**
     * The order fixture; tests vary it by text replacement, as with the amount.
     */
    private static final String GOBUY = "{\"cmd\":\"GOBUY\",\"amount\":\"1.00\",\"productName\":\"Gem\",\"server_id\":\"1\","
            + "\"heroName\":\"Hero\",\"extend\":\"cb\",\"orderId\":\"o1\",\"sign\":\"s\"}";

    /** GOBUY to a loaded pay page; the first one binds the mobile first */
    private ActivityController<DouyuWebActivity> openPay() {
        send(GOBUY);
        ActivityController<DouyuWebActivity> pay = next(game, DouyuWebActivity.class);
        // "1.00" becomes 100 cents.
        assertEquals("100", ((DouyuSdkParams) pay.getIntent().getSerializableExtra("params")).get("amount", null));
        Intent validation = shadowOf(pay.get()).peekNextStartedActivity();
        // A binding page starts only on some openings, so it is finished when present and skipped
        // otherwise.
        if (validation != null) {
            ActivityController<DouyuWebActivity> bind = next(pay.get(), DouyuWebActivity.class);
            bridge(bind).Js_call_Java_finish(true);
            returnResult(pay.get(), bind);
        }
        WebView web = webView(pay);
        assertEquals(server.url() + "/App/Pay/cps", shadowOf(web).getLastLoadedUrl());
        // Firing page-finished by hand is what leads to the order's init call read in the first
        // test.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return pay;
    }

    private static JsBridge bridge(ActivityController<DouyuWebActivity> page) {
        return (JsBridge) shadowOf(webView(page)).getJavascriptInterface("dysdk");
    }

    @Test
    public void thePaidPageReportsSuccessAfterTheSignedOrderIsInjected() throws Exception {
        login();
        ActivityController<DouyuWebActivity> pay = openPay();
        String init = shadowOf(webView(pay)).getLastLoadedUrl();
        assertTrue(init.startsWith("javascript:init('"));
        // Strips the javascript:init(' prefix and the closing ') to parse the order JSON.
        JSONObject order = new JSONObject(init.substring("javascript:init('".length(), init.length() - 2));
        assertEquals("o1", order.getString("third_order_id"));
        assertEquals("token-abc", order.getString("access_token"));
        // sdk_sign has 32 characters, the length of a hex MD5 digest.
        assertEquals(32, order.getString("sdk_sign").length());
        bridge(pay).Js_call_Java_finish(true);
        assertTrue(pay.get().isFinishing());
        assertEquals(" 支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedPageAndAClosedPageReachTheGamesPayCallback() {
        login();
        bridge(openPay()).Js_call_Java_finish(false);
        // A page reporting failure gives code -106; closing the page gives -100.
        assertEquals(" 支付失败 code:-106", ShadowToast.getTextOfLatestToast());
        ActivityController<DouyuWebActivity> pay = openPay();
        clickClose(pay);
        assertTrue(pay.get().isFinishing());
        assertEquals(" 支付失败 code:-100", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWeChatPaymentOpensTheClientAndAsksTheServerForTheOrder() {
        login();
        // Runs the weixin flow twice, with the server's order query succeeding (0) and then
        // failing (1).
        for (int orderError : new int[] {0, 1}) {
            server.orderError = orderError;
            ActivityController<DouyuWebActivity> pay = openPay();
            pageLink(pay, "weixin://wap/pay?prepay=1&sdkToken=tok");
            assertEquals("weixin", shadowOf(pay.get()).getNextStartedActivity().getData().getScheme());
            // After the client opens, idling a second lets the app show its confirmation dialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(clickText(awaitDialog("确定"), "确定"));
            await(() -> pay.get().isFinishing());
            // The order query carries the sdkToken from the weixin link.
            assertEquals("tok", server.calls.get("/pay/query").get("sdkToken"));
            assertEquals(orderError == 0 ? " 支付成功" : " 支付失败 code:-106", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aDecimalAmountIsPaidInWholeCents() {
        login();
        send(GOBUY.replace("1.00", "0.29"));
        // 0.29 yuan gives exactly 29 cents, not the 28 that truncating the double 0.29 * 100 would
        // give.
        assertEquals("29", ((DouyuSdkParams) next(game, DouyuWebActivity.class).getIntent().getSerializableExtra("params")).get("amount", null));
    }

    @Test
    public void payBeforeLoginIsRefused() {
        send(GOBUY);
        assertEquals(" 支付失败 code:-105", ShadowToast.getTextOfLatestToast());
    }
}
