/*
 * Tests login through the installed video client. chooseClient makes the login page hand back a
 * link with no code, which finishes the page with LoginPage's REQUEST_CODE and returns that result
 * to the auth proxy. clientAsked installs the client first and checks the proxy's request to it.
 * clientAnswers feeds back the client's result and waits for the proxy to finish. The cases cover
 * a code, a mapped error, a cancel and a missing client.
 */
package com.game.bzsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.evmeto.gamesdk.AuthProxyActivity;
import com.evmeto.gamesdk.h5.DouyuWebActivity;
import com.evmeto.socialize.DYShareAPI;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Login through the installed video client, chosen on the login page.
 */
public class ClientLoginTest extends AppTest {
    private ActivityController<AuthProxyActivity> auth;

    private void chooseClient() {
        auth = startLogin();
        ActivityController<DouyuWebActivity> page = next(auth.get(), DouyuWebActivity.class);
        pageLink(page, "dysdk://client");
        returnResult(auth.get(), page);
        // Runs the main looper for a simulated second so the proxy acts on the page's result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** the client's authorization request, with the client installed at the minimum version */
    private Intent clientAsked() {
        PackageInfo client = new PackageInfo();
        client.packageName = DYShareAPI.DOUYU_PACKAGE_NAME;
        client.versionCode = 10249000;
        // Registered with the shadow package manager so that the SDK finds the client installed.
        shadowOf(app.getPackageManager()).installPackage(client);
        chooseClient();
        Intent asked = shadowOf(auth.get()).getNextStartedActivityForResult().intent;
        assertEquals(DYShareAPI.DOUYU_PACKAGE_NAME, asked.getComponent().getPackageName());
        // The same app id, "1001", appears in the download link when the client is missing.
        assertEquals("1001", asked.getStringExtra("DOUYU_APP_ID"));
        return asked;
    }

    private void clientAnswers(Intent asked, int resultCode, Bundle social) {
        // The bundle travels under the DY_Social extra; a null bundle sends no result intent at
        // all.
        shadowOf(auth.get()).receiveResult(asked, resultCode, social == null ? null : new Intent().putExtra("DY_Social", social));
        await(() -> auth.get().isFinishing());
    }

    @Test
    public void theClientsCodeCompletesTheLogin() throws Exception {
        Intent asked = clientAsked();
        Bundle social = new Bundle();
        social.putString("code", "fromclient");
        clientAnswers(asked, 4096, social);
        // The server's login reply for the client's code "fromclient" reaches the game as the uid
        // "sid-fromclient".
        assertEquals("sid-fromclient", lastGameMessage().getString("uid"));
    }

    @Test
    public void theClientsErrorIsReportedWithItsMappedMessage() {
        Intent asked = clientAsked();
        Bundle social = new Bundle();
        social.putString("DY_error_code", "10003");
        social.putString("DY_error_msg", "bad scope");
        clientAnswers(asked, 4098, social);
        // Client error 10003 reaches the user as -103, and the log carries the SDK's own message
        // for it rather than the client's "bad scope".
        assertEquals("登录失败:-103", ShadowToast.getTextOfLatestToast());
        assertEquals("error code:-103 msg:scope格式错误", ShadowLog.getLogsForTag("DYSDK.login").get(0).msg);
    }

    @Test
    public void aCancelInTheClientEndsTheLoginAsCancelled() {
        clientAnswers(clientAsked(), 0, null);
        // A zero result code with no data ends the login as -100.
        assertEquals("登录失败:-100", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheClientTheLoginFailsAndTheDownloadPageOpens() {
        chooseClient();
        // No await is needed here: without the client, the proxy already finishes inside
        // chooseClient.
        assertTrue(auth.get().isFinishing());
        assertEquals("登录失败:-103", ShadowToast.getTextOfLatestToast());
        Intent download = shadowOf(auth.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download link carries the app id as its query.
        assertTrue(download.getDataString().endsWith("?appid=1001"));
    }
}
