/*
 * Checks the home screen on Robolectric. On start it must show its dialog, and each of its three
 * tiles must start the matching screen. Tile backgrounds must be built from the colours and sizes
 * kept in the "AppConfig" preferences. The other tests cover colour parsing, the stored-name text
 * view, the dialog's buttons and timer, and the info pane's auto-scroll. Each home screen built
 * through start() also begins the panel fetch, so the colour test first removes cores.json to keep
 * that fetch from rewriting AppConfig.
 */
package com.andyhax;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.view.WindowManagerGlobal;

import androidx.constraintlayout.widget.ConstraiintLayout;

import com.Elneren.View.CustomDialog;
import com.Jaltavel.web.MaxWebInfo;
import com.bumptech.glide.load.engine.SharedPreferencesTextView;
import com.fenvozo.livestore.R;
import com.fenvozo.livestore.TestSupport;
import com.fenvozo.livestore.activities.TabelaJogos;
import com.fenvozo.livestore.activities.Tabelainforme;
import com.fenvozo.livestore.activities.WebViewActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen and the parts it joins. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * setup() carries the activity through create, start and resume, so onCreate has run and its
     * dialog is up when this returns.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeShowsItsDialogAndEachTileStartsItsScreen() {
        MainActivity activity = start();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        int[] tiles = {R.id.tileJogos, R.id.tileInforme, R.id.tileSport};
        Class<?>[] screens = {TabelaJogos.class, Tabelainforme.class, WebViewActivity.class};
        // tiles[i] and screens[i] are paired by index. getNextStartedActivity takes the intent off
        // the queue it returns, so each pass reads the intent its own click started.
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void tilesTakeTheirColoursFromAppConfig() throws Exception {
        // Else the home screen's own fetch could replace AppConfig while the test runs.
        TestSupport.serve("panel.example/app/cores.json", null);
        // Read before any preference is written. The first tile below stores a blank colour and a
        // width of zero, and is expected to keep these values.
        String start = ConstraiintLayout.START_COLOR_XML;
        int width = ConstraiintLayout.BORDER_WIDTH_DP;
        context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE).edit()
                .putString("START_COLOR_XML", "  ").putInt("BORDER_WIDTH_DP", 0).commit();
        // With START_COLOR_XML blank and BORDER_WIDTH_DP zero, the tile keeps the static start
        // colour and width, as the next two asserts check.
        GradientDrawable kept = tileBackground(new int[0]);
        assertEquals(ConstraiintLayout.convertXmlColorToJava(start), kept.getColors()[0]);
        assertEquals(width, shadowOf(kept).getStrokeWidth());

        context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE).edit()
                .putString("START_COLOR_XML", "#112233").putString("END_COLOR_XML", "#80445566")
                .putString("BORDER_COLOR_NORMAL", "#778899").putString("BORDER_COLOR_FOCUS", "#AABBCC")
                .putInt("BORDER_WIDTH_DP", 4).putInt("CORNER_RADIUS_DP", 10).commit();
        GradientDrawable normal = tileBackground(new int[0]);
        // Six digits get a full alpha added, so "#112233" becomes 0xFF112233, while "#80445566"
        // keeps its own 0x80 alpha.
        assertArrayEquals(new int[]{0xFF112233, 0x80445566}, normal.getColors());
        assertEquals(0xFF778899, shadowOf(normal).getStrokeColor());
        assertEquals(4, shadowOf(normal).getStrokeWidth());
        // The display density is 1, so the 10 dp radius and 4 dp stroke come out as 10 and 4
        // pixels unchanged.
        assertEquals(10f, normal.getCornerRadius(), 0f);
        // The focused state picks the drawable stroked with BORDER_COLOR_FOCUS; the empty state
        // above picked the one stroked with BORDER_COLOR_NORMAL.
        assertEquals(0xFFAABBCC, shadowOf(tileBackground(new int[]{android.R.attr.state_focused})).getStrokeColor());
    }

    /** The background of a tile on a new home screen, in the given state (the display has density 1). */
    private static GradientDrawable tileBackground(int[] state) {
        // Each call builds a new home screen, so the background follows the preferences written
        // just before it. The casts hold only while the tile's background is a StateListDrawable
        // of GradientDrawables.
        StateListDrawable background = (StateListDrawable) start().findViewById(R.id.tileJogos).getBackground();
        background.setState(state);
        return (GradientDrawable) background.getCurrent();
    }

    @Test
    public void convertXmlColorToJavaTakesSixOrEightDigits() {
        assertEquals(0xFFFF7F00, ConstraiintLayout.convertXmlColorToJava("#FF7F00"));
        assertEquals(0x80FF7F00, ConstraiintLayout.convertXmlColorToJava("#80FF7F00"));
        // Five digits is neither accepted length, so parsing throws instead of guessing.
        assertThrows(IllegalArgumentException.class, () -> ConstraiintLayout.convertXmlColorToJava("#FF7F0"));
    }

    @Test
    public void nameViewShowsTheStoredName() {
        // With nothing stored under "AppData", the view shows "IBO 4.9.0". setSharedPrefKey reads
        // the text again at once under the new key.
        assertEquals("IBO 4.9.0", new SharedPreferencesTextView(context).getText().toString());
        context.getSharedPreferences("AppData", Context.MODE_PRIVATE).edit()
                .putString("name", "Canal Um").putString("outro", "Canal Dois").commit();
        SharedPreferencesTextView view = new SharedPreferencesTextView(context);
        assertEquals("Canal Um", view.getText().toString());
        view.setSharedPrefKey("outro");
        assertEquals("Canal Dois", view.getText().toString());
    }

    @Test
    public void dialogOpensTheLinkExitsAndClosesItself() {
        MainActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No activity handles the link yet, so the click ends in a toast and starts nothing.
        dialog.findViewById(R.id.btnLink).performClick();
        assertEquals("Aplicativo Telegram não encontrado", ShadowToast.getTextOfLatestToast());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_channel"));
        ResolveInfo telegram = new ResolveInfo();
        telegram.activityInfo = new ActivityInfo();
        telegram.activityInfo.packageName = "org.telegram.messenger";
        telegram.activityInfo.name = "DefaultIcon";
        // Registering a Telegram activity for exactly this ACTION_VIEW intent lets the same click
        // resolve. The asserts compare only action and data.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(link, telegram);
        dialog.findViewById(R.id.btnLink).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(link.getData(), started.getData());

        dialog.findViewById(R.id.btnExit).performClick();
        assertFalse(dialog.isShowing());
        // Shown again after the exit button closed it, the dialog closes on its own once five
        // seconds of looper time pass.
        dialog.show();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(dialog.isShowing());

        // The home screen closes before its dialog's five seconds are up, and Android removes the
        // windows that it leaves open.
        MainActivity closed = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy().get();
        // The five-second timer then fires after its activity is destroyed and its windows are
        // closed. The test passes as long as that timer throws nothing.
        WindowManagerGlobal.getInstance().closeAll(closed.getActivityToken(), "Activity", "");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void infoPaneScrollsToTheBottomUntilStopped() {
        // Fixing content height at 50 and scale at 1 sets how far the pane can scroll: the first
        // full run ends at 50.
        MaxWebInfo pane = new MaxWebInfo(context) {
            // The page's height, which the web engine would measure; the pane itself has no height here.
            @Override
            public int getContentHeight() {
                return 50;
            }

            @Override
            public float getScale() {
                return 1f;
            }
        };
        pane.scrollToBottom();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(50, pane.getScrollY());

        pane.scrollTo(0, 0);
        pane.scrollToBottom();
        // After 250 ms the pane has reached 2 pixels. stopScrolling holds it there through the
        // next five seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        pane.stopScrolling();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, pane.getScrollY());
        // Stopping right after starting, before any looper time passes, leaves the position
        // unchanged.
        pane.scrollToBottom();
        pane.stopScrolling();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, pane.getScrollY());
    }
}
