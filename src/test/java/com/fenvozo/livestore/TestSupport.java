package com.fenvozo.livestore;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Waits on the app's background work, and writes the files that the panel stand-in serves. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper, without moving its clock, until the condition holds (at most 20 s). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // idle() runs only the tasks that are already due; the 20 ms sleep leaves time for
        // background threads to post theirs.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }

    /** Serves body at https://HOST/PATH, given as "HOST/PATH"; null removes it. */
    public static void serve(String hostAndPath, byte[] body) throws Exception {
        File file = new File("target/panel/" + hostAndPath);
        file.getParentFile().mkdirs();
        if (body == null) {
            file.delete();
        } else {
            Files.write(file.toPath(), body);
        }
    }
}
