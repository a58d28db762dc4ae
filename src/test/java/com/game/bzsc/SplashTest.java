/*
 * Serves a 20 by 10 PNG as position "2" and checks the splash cycle. The first launch downloads it
 * to douyusdk/splash.jpg in the files dir, and the second launch shows it, recognised by its size.
 * shownSplash reads the first image view inside the first child of the content view.
 */
package com.game.bzsc;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class SplashTest extends AppTest {

    private Bitmap shownSplash() {
        ViewGroup frame = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        return ((BitmapDrawable) ((ImageView) frame.getChildAt(0)).getDrawable()).getBitmap();
    }

    @Test
    public void aNewSplashFromTheServerIsSavedAndShownAtTheNextStart() throws Exception {
        Bitmap image = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.files.put("/files/splash.png", png.toByteArray());
        server.positions.put("2", new JSONArray().put(new JSONObject().put("mt_img", server.url() + "/files/splash.png")));
        launch();
        // The second launch must wait until the saved file exists.
        await(() -> new java.io.File(app.getFilesDir(), "douyusdk/splash.jpg").exists());
        launch();
        assertEquals(20, shownSplash().getWidth());
        assertEquals(10, shownSplash().getHeight());
    }
}
