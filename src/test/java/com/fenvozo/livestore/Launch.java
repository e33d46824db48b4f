/*
 * Runs one activity of the app on Robolectric, then captures what it shows. The activity is the
 * manifest's launcher unless the activity property names a class. After the seconds property's
 * worth of time, 3 by default, it draws the activity's window into a PNG under target. A dialog
 * still showing is drawn the same way. Each visible, non-empty text is printed. The landscape
 * qualifiers fix the 960 by 540 dp screen the pictures are drawn at.
 */
package com.fenvozo.livestore;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app on Robolectric, its host here: mvn -q test -Dtest=Launch [-Dactivity=CLASS] [-Dseconds=N].
 * Runs the manifest's launcher activity (or CLASS) for N seconds of app time, then writes
 * target/launch-activity.png (and target/launch-dialog.png when a dialog shows) and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class Launch {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An empty value means no class was given, and the launch intent from the manifest is used
        // instead.
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Background tasks run in real time, so app time is let go at the same pace.
        for (int i = 0; i < Integer.getInteger("seconds", 3) * 10; i++) {
            // With the default of 3 seconds this is 30 steps, each 100 ms of looper time plus 100
            // ms of real sleep.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        System.out.println("Activity: " + activity.getClass().getName());
        show(activity.getWindow().getDecorView(), "target/launch-activity.png");
        // getLatestDialog is null when no dialog was created, and a dismissed dialog is skipped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            show(dialog.getWindow().getDecorView(), "target/launch-dialog.png");
        }
    }

    private static void show(View root, String png) throws Exception {
        // The bitmap takes the laid-out size of the root. A root of zero width or height would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + png);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped with its whole subtree, so texts inside hidden
        // containers are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass, an EditText included, counts, so typed input is printed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
