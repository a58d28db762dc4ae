/*
 * Drives the back key on the running game and checks the exit dialog that follows. Confirming
 * kills the process. Cancelling closes the dialog without killing the process or starting
 * anything. A server position "4" entry turns the dialog into a promotion whose button opens its
 * target in the SDK's web page instead of exiting.
 */
package com.game.bzsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;

import com.evmeto.gamesdk.DouyuSdkParams;
import com.evmeto.gamesdk.h5.DouyuWebActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * The back key: the exit dialog.
 */
public class ExitTest extends AppTest {

    @Test
    public void confirmingTheExitDialogEndsTheGame() {
        game.onBackPressed();
        assertTrue(clickText(awaitDialog("是否退出游戏"), "退出游戏"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void cancellingTheExitDialogKeepsTheGame() {
        game.onBackPressed();
        assertTrue(clickText(awaitDialog("是否退出游戏"), "回到游戏"));
        // Cancelling must dismiss the dialog, so the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void theExitPositionAddsItsButtonWhichOpensItsTarget() throws Exception {
        server.positions.put("4", new JSONArray().put(new JSONObject().put("mt_title", "Come back")
                .put("mt_content", "Daily gift").put("mt_btn_txt", "See").put("mt_btn_target", "https://gift.example/")));
        // The position is put on the server before launch() so the relaunched game can fetch it at
        // start.
        launch();
        game.onBackPressed();
        assertTrue(clickText(awaitDialog("Daily gift"), "See"));
        android.content.Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(DouyuWebActivity.class.getName(), page.getComponent().getClassName());
        // The target travels inside the serializable "params" extra of the started intent and is
        // read back with a null default.
        assertEquals("https://gift.example/", ((DouyuSdkParams) page.getSerializableExtra("params")).get("url", null));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
