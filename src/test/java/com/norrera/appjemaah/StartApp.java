package com.norrera.appjemaah;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norrera.appjemaah.activity.AJMainActivity;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ReplacementServer;

/**
 * Starts the app for a look, not a test (the name keeps it out of "mvn test"):
 *
 *     mvn -o test -Dtest=StartApp [-Dstart.registered=true] [-Dstart.seconds=25]
 *
 * runs the replacement server on the sample records (stubs/server/data), starts the launcher
 * activity under Robolectric as a fresh install (or, with start.registered, as the registered
 * pilgrim SITI BINTI HASSAN of the sample data), follows the screens the app opens and the services
 * it starts for start.seconds, then prints the activity in front and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Path data = Files.createTempDirectory("server");
        ReplacementServer.copyDefaultData(data);
        ReplacementServer server = ReplacementServer.start(data);
        try {
            if (Boolean.getBoolean("start.registered")) {
                Screens.registered();
            }
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity front = Screens.start(AJMainActivity.class, launcher);
            long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 25);
            while (System.currentTimeMillis() < end) {
                Screens.runServices();
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(Screens.app()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    Activity started = Screens.start(screen, next);
                    if (!started.isFinishing()) {
                        front = started;
                    }
                }
                Thread.sleep(50);
            }
            System.out.println("Front activity: " + front.getClass().getName());
            System.out.println("Visible texts, top to bottom:");
            for (String text : Screens.visibleTexts(front)) {
                System.out.println("  " + text.replace("\n", "\n  "));
            }
        } finally {
            server.stop();
        }
    }
}
