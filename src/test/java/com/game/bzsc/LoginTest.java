package com.game.bzsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evmeto.gamesdk.AuthProxyActivity;
import com.evmeto.gamesdk.h5.DouyuWebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class LoginTest extends AppTest {

    @Test
    public void loginPageCodeCompletesTheLogin() throws Exception {
        ActivityController<AuthProxyActivity> auth = startLogin();
        ActivityController<DouyuWebActivity> page = next(auth.get(), DouyuWebActivity.class);
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().startsWith(server.url() + "/oauth/authorize?appid=1001&scope="));
        pageLink(page, "dysdk://auth?code=abc");
        returnResult(auth.get(), page);
        await(() -> auth.get().isFinishing());
        JSONObject login = lastGameMessage();
        assertEquals("LOGIN", login.getString("cmd"));
        assertEquals("sid-abc", login.getString("uid"));
    }
}
