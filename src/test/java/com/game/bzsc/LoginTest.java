package com.game.bzsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.evmeto.gamesdk.AuthProxyActivity;
import com.evmeto.gamesdk.DouyuSdkParams;
import com.evmeto.gamesdk.core.PrefsStore;
import com.evmeto.gamesdk.h5.DouyuWebActivity;
import com.evmeto.gamesdk.h5.oauth.JsBridge;
import com.evmeto.gamesdk.view.NoticeDialogLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /**
     * The page's settings travel in the serializable "params" extra of its starting intent.
     */
    private static DouyuSdkParams pageParams(ActivityController<DouyuWebActivity> page) {
        return (DouyuSdkParams) page.getIntent().getSerializableExtra("params");
    }

    @Test
    public void loginPageCodeCompletesTheLogin() throws Exception {
        ActivityController<AuthProxyActivity> auth = startLogin();
        ActivityController<DouyuWebActivity> page = next(auth.get(), DouyuWebActivity.class);
        // The authorize URL points at the test server and carries app id 1001.
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().startsWith(server.url() + "/oauth/authorize?appid=1001&scope="));
        pageLink(page, "dysdk://auth?code=abc");
        returnResult(auth.get(), page);
        await(() -> auth.get().isFinishing());
        JSONObject login = lastGameMessage();
        assertEquals("LOGIN", login.getString("cmd"));
        // With code abc the game gets uid sid-abc, and /sdk/start receives access token token-abc.
        assertEquals("sid-abc", login.getString("uid"));
        assertEquals("token-abc", server.calls.get("/sdk/start").get("access_token"));
    }

    @Test
    public void aCodeWithReservedCharactersReachesTheServerAsItIs() throws Exception {
        ActivityController<AuthProxyActivity> auth = startLogin();
        ActivityController<DouyuWebActivity> page = next(auth.get(), DouyuWebActivity.class);
        // %2B, %26, %3D and %20 decode to +, &, = and a space; the uid sid-a+b&c=d e shows the
        // decoded code reached the server whole, without being split at & or =.
        pageLink(page, "dysdk://auth?code=a%2Bb%26c%3Dd%20e");
        returnResult(auth.get(), page);
        await(() -> auth.get().isFinishing());
        assertEquals("sid-a+b&c=d e", lastGameMessage().getString("uid"));
    }

    @Test
    public void deniedStorageEndsTheLoginAsCancelled() {
        // Denying storage before LOGIN makes the auth activity request it with request code 1.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        send("{\"cmd\":\"INIT\"}");
        send("{\"cmd\":\"LOGIN\"}");
        ActivityController<AuthProxyActivity> auth = next(game, AuthProxyActivity.class);
        assertEquals(1, shadowOf(auth.get()).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request, but the denial has to be delivered by hand.
        auth.get().onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(auth.get().isFinishing());
        // -100 is the same code a closed login page gives.
        assertEquals("登录失败:-100", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingTheLoginPageCancelsTheLogin() {
        ActivityController<AuthProxyActivity> auth = startLogin();
        ActivityController<DouyuWebActivity> page = next(auth.get(), DouyuWebActivity.class);
        clickClose(page);
        returnResult(auth.get(), page);
        assertTrue(auth.get().isFinishing());
        assertEquals("登录失败:-100", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverErrorShowsTheLoginErrorWithItsCode() {
        // Calls to /oauth/login now fail with -9, which the toast repeats once the auth activity
        // finishes.
        server.errors.put("/oauth/login", "-9");
        ActivityController<AuthProxyActivity> auth = startLogin();
        ActivityController<DouyuWebActivity> page = next(auth.get(), DouyuWebActivity.class);
        pageLink(page, "dysdk://auth?code=abc");
        returnResult(auth.get(), page);
        await(() -> auth.get().isFinishing());
        assertEquals("登录失败:-9", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mobileAndIdValidationRunBeforeTheLoginCompletes() throws Exception {
        // With both switches on, the auth activity opens a mobile validation page and then an ID
        // validation page before reporting the login.
        server.config = new JSONObject().put("mobileSwitch", "1").put("verifiedSwitch", "1");
        ActivityController<AuthProxyActivity> auth = startLogin();
        ActivityController<DouyuWebActivity> page = next(auth.get(), DouyuWebActivity.class);
        pageLink(page, "dysdk://auth?code=abc");
        returnResult(auth.get(), page);
        await(() -> shadowOf(auth.get()).peekNextStartedActivity() != null);
        // Each pass finishes one validation page through its JavaScript bridge and returns the OK
        // result. The await accepts either the next page starting or, after the last one, the auth
        // activity finishing.
        for (String type : new String[] {"valid_mobile", "valid_id"}) {
            ActivityController<DouyuWebActivity> validation = next(auth.get(), DouyuWebActivity.class);
            assertEquals(type, pageParams(validation).get("valid_type", null));
            JsBridge bridge = (JsBridge) shadowOf(webView(validation)).getJavascriptInterface("dysdk");
            bridge.Js_call_Java_finish(true);
            assertEquals(Activity.RESULT_OK, shadowOf(validation.get()).getResultCode());
            returnResult(auth.get(), validation);
            await(() -> auth.get().isFinishing() || shadowOf(auth.get()).peekNextStartedActivity() != null);
        }
        // Passing both validations stores both flags in the SDK's prefs.
        assertTrue(PrefsStore.getBoolean(app, "mobile_status"));
        assertTrue(PrefsStore.getBoolean(app, "ident_status"));
        assertEquals("sid-abc", lastGameMessage().getString("uid"));
    }

    @Test
    public void aCurrentNoticeIsShownAndClosingItCompletesTheLogin() throws Exception {
        // The notice times are in seconds, so its window runs from one minute before now to one
        // minute after.
        long now = System.currentTimeMillis() / 1000;
        server.positions.put("5", new JSONArray().put(new JSONObject().put("mt_title", "Notice")
                .put("mt_content", "Server maintenance").put("start_time", now - 60).put("end_time", now + 60)));
        // Relaunch so that the notice position is fetched.
        launch();
        ActivityController<AuthProxyActivity> auth = startLogin();
        ActivityController<DouyuWebActivity> page = next(auth.get(), DouyuWebActivity.class);
        pageLink(page, "dysdk://auth?code=abc");
        returnResult(auth.get(), page);
        View notice = awaitDialog("Server maintenance");
        // The login stays open while the notice shows.
        assertFalse(auth.get().isFinishing());
        ((NoticeDialogLayout) findText(notice, "Notice", false).getParent().getParent()).getChildAt(0).performClick();
        await(() -> auth.get().isFinishing());
        assertEquals("sid-abc", lastGameMessage().getString("uid"));
    }

    @Test
    public void afterLoginTheTaskRewardDialogLeadsToTheTaskPage() throws Exception {
        server.config = new JSONObject().put("ballSwitch3", "1").put("ballUrl3", "https://ball.example/")
                .put("h5TaskEntry", "https://task.example/");
        // With taskFinNum 2 and h5TaskEntry set, the reward dialog appears, and its button opens
        // the task URL.
        server.taskFinNum = 2;
        login();
        assertTrue(clickText(awaitDialog("立即领取"), "立即领取"));
        Intent task = shadowOf(game).getNextStartedActivity();
        assertEquals("https://task.example/", ((DouyuSdkParams) task.getSerializableExtra("params")).get("url", null));
    }

    @Test
    public void afterLoginABubbleIsShownOnceAndItsButtonOpensItsTarget() throws Exception {
        server.config = new JSONObject().put("ballSwitch3", "1").put("ballUrl3", "https://ball.example/");
        server.positions.put("1", new JSONArray().put(new JSONObject().put("id", "b1").put("mt_title", "Event")
                .put("mt_btn_txt", "Go").put("mt_btn_target", "https://event.example/")));
        login();
        assertTrue(clickText(awaitDialog("Go"), "Go"));
        Intent event = shadowOf(game).getNextStartedActivity();
        assertEquals("https://event.example/", ((DouyuSdkParams) event.getSerializableExtra("params")).get("url", null));
        // After the bubble shows, its id b1 is recorded in the expose_bubbles set.
        assertTrue(PrefsStore.getStringSet(app, "expose_bubbles").contains("b1"));
    }
}
