/*
 * Checks the in-game update flow against the fake server that the base test holds. Each login test
 * puts a package under /files/ and points the update reply's pkgUrl at it. It then runs INIT and
 * LOGIN and waits for the update dialog over the auth activity. Test a downloads and installs the
 * package, and test b dismisses the dialog and checks that the tip time is stored. Test c runs the
 * downloader directly, with no listener.
 */
package com.game.bzsc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.evmeto.gamesdk.AuthProxyActivity;
import com.evmeto.gamesdk.download.ResourceDownloader;
import com.evmeto.gamesdk.download.ResourceInfo;
import com.evmeto.gamesdk.view.UpdateButton;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * A newer version on the server: the update dialog at login. Named in order: the download folder
 * is read once per process.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UpdateTest extends AppTest {
    /**
     * The same 20000-byte array is served and compared against, so the check holds whatever the
     * array contains.
     */
    private final byte[] apk = new byte[20000];

    private ActivityController<AuthProxyActivity> loginFindsTheUpdate(String file) throws Exception {
        Arrays.fill(apk, (byte) 7);
        server.files.put("/files/" + file, apk);
        // pkgUrl points back at the same server, so the download is answered from files with the
        // bytes put there above.
        server.update = new JSONObject().put("beforeVerCode", 2).put("isForce", 0).put("appName", "bzsc")
                .put("pkgUrl", server.url() + "/files/" + file);
        send("{\"cmd\":\"INIT\"}");
        send("{\"cmd\":\"LOGIN\"}");
        // The controller of the auth activity is returned so that callers can read its started
        // intents and whether it is finishing.
        ActivityController<AuthProxyActivity> auth = next(game, AuthProxyActivity.class);
        awaitDialog("发现新版本");
        return auth;
    }

    @Test
    public void a_theUpdateIsDownloadedAndInstalled() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // as on a device, the public downloads are in the external storage
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        // Registers 1000 available blocks for the downloads folder, so a free-space query there
        // reports room for the package.
        ShadowStatFs.registerStats(downloads, 1000, 1000, 1000);
        ActivityController<AuthProxyActivity> auth = loginFindsTheUpdate("game.apk");
        UpdateButton button = viewOf(latestDialog(), UpdateButton.class);
        // The first click starts the download, and once the button reaches state 4 the second
        // click sends the install intent checked below.
        button.performClick();
        await(() -> button.state == 4);
        button.performClick();
        Intent install = shadowOf(auth.get()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is exposed through the app's file provider under its download path, not as a
        // file URI.
        assertEquals("content://com.game.bzsc.fileprovider/download/game.apk", install.getDataString());
        // The whole package must land in the public downloads folder.
        assertArrayEquals(apk, Files.readAllBytes(new File(downloads, "game.apk").toPath()));
        await(() -> auth.get().isFinishing());
    }

    @Test
    public void b_laterPutsTheUpdateOff() throws Exception {
        ActivityController<AuthProxyActivity> auth = loginFindsTheUpdate("later.apk");
        assertTrue(clickText(latestDialog(), "以后再说"));
        await(() -> auth.get().isFinishing());
        // Choosing later stores a nonzero last_update_tip_time in the preferences.
        assertTrue(app.getSharedPreferences("douyusdk", Context.MODE_PRIVATE).getLong("last_update_tip_time", 0) > 0);
    }

    @Test
    public void c_aDownloadWithoutListenerIsStillSaved() throws Exception {
        server.files.put("/files/quiet.apk", apk);
        ResourceInfo info = new ResourceInfo();
        info.parse(new JSONObject().put("pkgUrl", server.url() + "/files/quiet.apk"));
        info.setCanDownload(true);
        info.setTotalSize(apk.length);
        info.setFinalPath(new File(app.getCacheDir(), "quiet.apk").getPath());
        info.setTempPath(new File(app.getCacheDir(), "quiet.apk.cache").getPath());
        // run() is called on this thread, so the file is complete when it returns; the null
        // listener is the case under test.
        new ResourceDownloader(info, null).run();
        assertArrayEquals(apk, Files.readAllBytes(new File(info.getFinalPath()).toPath()));
    }
}
