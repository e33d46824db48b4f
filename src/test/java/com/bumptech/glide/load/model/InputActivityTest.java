/*
 * Covers the activation gate, InputActivity, whose server refuses every device and code here. One
 * test checks that the launcher intent opens this activity with its loading dialog and animated
 * loader. The other checks how the device ID is formatted, then walks a code entry from empty to
 * refused. inputScreen sets ANDROID_ID, lets seven seconds of looper time pass for the first
 * check, and then waits until the input views exist.
 */
package com.bumptech.glide.load.model;

import static android.os.Looper.getMainLooper;
import static com.fenvozo.livestore.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The activation gate, against the stand-in in stubs/, which refuses every device and code. */
@RunWith(RobolectricTestRunner.class)
public class InputActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void launcherShowsTheLoadingDialog() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(InputActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(InputActivity.class, launch).setup();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's layout is the first child of its content frame. Inside it the loader image
        // comes first and the message second.
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Aguarde Iniciando Aplicativo...", ((TextView) layout.getChildAt(1)).getText().toString());
        ImageView loader = (ImageView) layout.getChildAt(0);
        // The loader's GifDrawable arrives after the dialog shows, so the test waits for it
        // instead of asserting at once.
        waitUntil(() -> loader.getDrawable() instanceof GifDrawable);
    }

    @Test
    public void refusedCodeKeepsTheGateClosed() throws Exception {
        // The first twelve characters of ANDROID_ID, upper-cased and paired with colons:
        // "a1b2c3d4e5f6a7b8" gives A1:B2:C3:D4:E5:F6.
        assertEquals("ID do Dispositivo: A1:B2:C3:D4:E5:F6",
                inputScreen("a1b2c3d4e5f6a7b8").textViewDeviceId.getText().toString());
        InputActivity activity = inputScreen("abc123");
        // A shorter ID is padded with zeros to twelve: "abc123" gives AB:C1:23:00:00:00.
        assertEquals("ID do Dispositivo: AB:C1:23:00:00:00", activity.textViewDeviceId.getText().toString());

        activity.buttonConfirmar.performClick();
        assertEquals("Digite um código", ShadowToast.getTextOfLatestToast());

        activity.editTextCodigo.setText("12345");
        activity.buttonConfirmar.performClick();
        // Confirming a code takes the repeating authorisation check off the handler while the code
        // is checked. The last assert expects it back after the refusal.
        assertFalse(activity.handler.hasCallbacks(activity.verificaAutorizacaoRunnable));
        waitUntil(() -> "Desculpe Código inválido ou Ativado".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code is not saved under KEY_CODIGO, and no next screen is started.
        assertNull(activity.sharedPreferences.getString(InputActivity.KEY_CODIGO, null));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.handler.hasCallbacks(activity.verificaAutorizacaoRunnable));
    }

    /** Starts the gate on a device with this ANDROID_ID and waits for the input screen after its first check. */
    private InputActivity inputScreen(String androidId) throws Exception {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        InputActivity activity = Robolectric.buildActivity(InputActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
        waitUntil(() -> activity.textViewDeviceId != null);
        return activity;
    }
}
