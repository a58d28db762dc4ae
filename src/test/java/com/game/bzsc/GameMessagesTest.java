/*
 * Feeds JSON commands to the app through send, as the game scripts would, and checks each effect.
 * INIT registers a single SDK callback, and LOGIN is refused before INIT. LOGOUT restarts the main
 * activity only after a login, and only once. The welcome hint's switch-account link runs a fresh
 * login that restarts the game. SUBMITDATA creates or updates one analytics account per role id.
 * Effects are read from started intents, the reflected static callback and the static
 * TDGAAccount.accounts map.
 */
package com.game.bzsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evmeto.gamesdk.AuthProxyActivity;
import com.evmeto.gamesdk.core.SdkCallbackDispatcher;
import com.evmeto.gamesdk.h5.DouyuWebActivity;
import com.evmeto.gamesdk.view.LoginSuccessHintFloatLayout;
import com.tendcloud.tenddata.TDGAAccount;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * The messages the game scripts send through SDKHelper.onRecevieMessage.
 */
public class GameMessagesTest extends AppTest {

    /**
     * Reads the private static sdkCallback by reflection: setAccessible is needed because it is
     * private, and get(null) works because the field is static.
     */
    private static Object sdkCallback() throws Exception {
        Field field = SdkCallbackDispatcher.class.getDeclaredField("sdkCallback");
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void initRegistersTheSdkCallbackOnce() throws Exception {
        // Cleared first so that the callback seen after INIT was set by this send and not left
        // over from an earlier test.
        setStatic(SdkCallbackDispatcher.class, "sdkCallback", null);
        send("{\"cmd\":\"INIT\"}");
        Object callback = sdkCallback();
        assertNotNull(callback);
        send("{\"cmd\":\"INIT\"}");
        // Getting the same instance after a second INIT shows the registration is not repeated.
        assertSame(callback, sdkCallback());
    }

    @Test
    public void loginIsRefusedBeforeInit() {
        send("{\"cmd\":\"LOGIN\"}");
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void logoutRestartsTheGameOnlyOnceAfterALogin() {
        // Before any login, LOGOUT starts nothing.
        send("{\"cmd\":\"LOGOUT\"}");
        assertNull(shadowOf(game).getNextStartedActivity());
        login();
        send("{\"cmd\":\"LOGOUT\"}");
        Intent restart = shadowOf(game).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart also finishes the current game activity.
        assertTrue(game.isFinishing());
        send("{\"cmd\":\"LOGOUT\"}");
        // A third LOGOUT after the restart starts nothing more.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void switchAccountFromTheWelcomeHintLogsInAgainAndRestartsTheGame() {
        login();
        LoginSuccessHintFloatLayout hint = windowView(LoginSuccessHintFloatLayout.class);
        assertTrue(clickText(hint, "切换账号"));
        ActivityController<AuthProxyActivity> auth = next(game, AuthProxyActivity.class);
        // The auth activity starts its page asynchronously, so the test waits until it has a next
        // activity before taking it.
        await(() -> shadowOf(auth.get()).peekNextStartedActivity() != null);
        ActivityController<DouyuWebActivity> page = next(auth.get(), DouyuWebActivity.class);
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().endsWith("switch_account=true"));
        // Simulates the page following a link that carries a new auth code, then hands the page's
        // result back to the auth activity.
        pageLink(page, "dysdk://auth?code=other");
        returnResult(auth.get(), page);
        await(() -> auth.get().isFinishing());
        Intent restart = shadowOf(game).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void submitDataKeepsOneAnalyticsAccountForEachRole() {
        // A template filled with eventId, roleId, roleName and an integer level; the zone and
        // remaining fields stay fixed.
        String role = "{\"cmd\":\"SUBMITDATA\",\"eventId\":\"%s\",\"roleId\":\"%s\",\"roleName\":\"%s\",\"roleLevel\":\"%d\","
                + "\"zoneName\":\"zone1\",\"zoneId\":\"1\",\"Vip\":\"0\",\"roleCreateTime\":1,\"roleUpdateTime\":2,\"partyName\":\"\"}";
        send(String.format(role, "createRole", "r1", "Hero", 1));
        TDGAAccount account = TDGAAccount.accounts.get("r1");
        assertEquals(TDGAAccount.AccountType.REGISTERED, account.accountType);
        assertEquals("Hero", account.accountName);
        assertEquals(1, account.level);
        assertEquals("zone1", account.gameServer);
        send(String.format(role, "levelUp", "r1", "Hero", 2));
        // levelUp on the same role id updates the existing account object rather than replacing
        // it.
        assertSame(account, TDGAAccount.accounts.get("r1"));
        assertEquals(2, account.level);
        send(String.format(role, "createRole", "r2", "Mage", 1));
        assertEquals("Mage", TDGAAccount.accounts.get("r2").accountName);
        // Creating r2 leaves r1's account at level 2.
        assertEquals(2, account.level);
        // The level "1.5" is not an integer, yet the name change to Sage still goes through.
        send(String.format(role, "levelUp", "r2", "Sage", 1).replace("\"roleLevel\":\"1\"", "\"roleLevel\":\"1.5\""));
        assertEquals("Sage", TDGAAccount.accounts.get("r2").accountName);
        send("{\"cmd\":\"SUBMITDATA\",\"roleId\":\"r3\",\"roleName\":\"X\",\"roleLevel\":\"1\",\"zoneName\":\"z\",\"zoneId\":\"1\","
                + "\"Vip\":\"0\",\"roleCreateTime\":1,\"roleUpdateTime\":2,\"partyName\":\"\"}");
        // A SUBMITDATA without an eventId creates no account.
        assertNull(TDGAAccount.accounts.get("r3"));
    }
}
