/*
 * Runs the app's panel jobs against files written with TestSupport.serve under target/panel.
 * ResponseHandler.fetchData saves tile colours and sizes into "AppConfig". Down copies files into
 * the cache directory that LogoView reads. ApiRequest hands a page's text, or "error", to a
 * callback. Each job finishes on another thread, so every test waits on a visible result, either
 * through waitUntil or a future with a time limit. NATIVE graphics lets the PNG go through real
 * pixels and back.
 */
package com.bumptech.glide.load.engine;

import static com.fenvozo.livestore.TestSupport.serve;
import static com.fenvozo.livestore.TestSupport.waitUntil;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import androidx.constraintlayout.widget.ResponseHandler;

import com.Jaltavel.Config.MaxApi;
import com.PanelUrl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** The jobs that fetch from the panel, against the stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences appConfig = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);

    @Test
    public void fetchDataSavesThePanelColoursAndFallsBackOnInvalidOnes() throws Exception {
        // Every value in this first answer is valid, so each is stored exactly as sent.
        serve("panel.example/app/cores.json", ("{\"START_COLOR_XML\":\"#112233\",\"END_COLOR_XML\":\"#80445566\","
                + "\"BORDER_COLOR_NORMAL\":\"#778899\",\"BORDER_COLOR_FOCUS\":\"#000000\","
                + "\"BORDER_WIDTH_DP\":5,\"CORNER_RADIUS_DP\":8}").getBytes());
        ResponseHandler.fetchData(context);
        waitUntil(() -> appConfig.contains("START_COLOR_XML"));
        assertEquals("#112233", appConfig.getString("START_COLOR_XML", null));
        assertEquals("#80445566", appConfig.getString("END_COLOR_XML", null));
        assertEquals("#778899", appConfig.getString("BORDER_COLOR_NORMAL", null));
        assertEquals("#000000", appConfig.getString("BORDER_COLOR_FOCUS", null));
        assertEquals(5, appConfig.getInt("BORDER_WIDTH_DP", 0));
        assertEquals(8, appConfig.getInt("CORNER_RADIUS_DP", 0));

        // "112233" lacks '#', "#12345" has five digits, "#12345G" has a non-hex digit, and two
        // keys are absent. Each falls back to a default. The radius stored as 8 before becomes 20,
        // so a missing key does not keep the old value.
        serve("panel.example/app/cores.json",
                "{\"START_COLOR_XML\":\"112233\",\"END_COLOR_XML\":\"#12345\",\"BORDER_COLOR_NORMAL\":\"#12345G\",\"BORDER_WIDTH_DP\":0}".getBytes());
        ResponseHandler.fetchData(context);
        // START_COLOR_XML already exists from the first fetch, so the wait is on its default value
        // rather than on contains().
        waitUntil(() -> appConfig.getString("START_COLOR_XML", "").equals("#FF7F00"));
        assertEquals("#FF0000", appConfig.getString("END_COLOR_XML", null));
        assertEquals("#808080", appConfig.getString("BORDER_COLOR_NORMAL", null));
        assertEquals(3, appConfig.getInt("BORDER_WIDTH_DP", 0));
        assertEquals(20, appConfig.getInt("CORNER_RADIUS_DP", 0));
    }

    @Test
    public void fetchDataWithoutCoresKeepsAppConfig() throws Exception {
        // Removing cores.json makes the request get a 404. No preference changes, so the test
        // waits on the API_ERROR log instead.
        serve("panel.example/app/cores.json", null);
        appConfig.edit().putString("START_COLOR_XML", "#010203").commit();
        ResponseHandler.fetchData(context);
        waitUntil(() -> !ShadowLog.getLogsForTag("API_ERROR").isEmpty());
        assertEquals("#010203", appConfig.getString("START_COLOR_XML", null));
        // A failed fetch writes no defaults either: END_COLOR_XML stays absent.
        assertFalse(appConfig.contains("END_COLOR_XML"));
    }

    @Test
    public void downFillsTheCacheThatLogoViewShows() throws Exception {
        // A 7 by 5 solid red bitmap, stored as lossless PNG, so any pixel read back, such as (3,
        // 2), must still be red.
        Bitmap logo = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        logo.compress(Bitmap.CompressFormat.PNG, 100, png);
        serve("panel.example/app/api/logo.png", png.toByteArray());
        serve("panel.example/app/api/banner.jpg", "banner".getBytes());

        // get returns the job's boolean result: true here, since both files are served.
        assertTrue(new Down(context, new String[]{PanelUrl._panelUrl + "logo.png", PanelUrl._panelUrl + "banner.jpg"})
                .execute().get(20, SECONDS));
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(new File(context.getCacheDir(), "logo.png").toPath()));
        // Each file is saved under the last segment of its URL, byte for byte. The text "banner"
        // shows the bytes are copied without being decoded as an image.
        assertArrayEquals("banner".getBytes(), Files.readAllBytes(new File(context.getCacheDir(), "banner.jpg").toPath()));

        LogoView view = new LogoView(context);
        // The view is attached to a window before its drawable is read. The drawable is then the
        // cached logo, decoded at 7 pixels wide.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(7, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(3, 2));
    }

    @Test
    public void downStopsAtAMissingFile() throws Exception {
        serve("panel.example/app/api/missing.png", null);
        serve("panel.example/app/api/bg.jpg", "bg".getBytes());
        // The first URL gives a 404, so the job returns false, and bg.jpg, listed after it, is
        // never written.
        assertFalse(new Down(context, new String[]{PanelUrl._panelUrl + "missing.png", PanelUrl._panelUrl + "bg.jpg"})
                .execute().get(20, SECONDS));
        assertFalse(new File(context.getCacheDir(), "bg.jpg").exists());
    }

    @Test
    public void apiRequestGivesTheBodyOrError() throws Exception {
        serve("api-server.example/panel/api/pagina.php", "<p>um</p>\n<p>dois</p>".getBytes());
        serve("api-server.example/panel/api/nada.php", null);
        List<String> answers = new ArrayList<>();
        new ApiRequest().execute(MaxApi.mApiUrl + "pagina.php", answers::add);
        new ApiRequest().execute(MaxApi.mApiUrl + "nada.php", answers::add);
        waitUntil(() -> answers.size() == 2);
        // The line break between the paragraphs is gone from the text passed on, and the missing
        // page gives the literal "error".
        assertEquals(List.of("<p>um</p><p>dois</p>", "error"), answers);
    }
}
