package com.norrera.appjemaah;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norrera.appjemaah.activity.AJBeritaListActivity;
import com.norrera.appjemaah.activity.AJInfoKesihatanListActivity;
import com.norrera.appjemaah.activity.AJPengumumanListActivity;
import com.norrera.appjemaah.activity.AJPengurusanHajiList;
import com.norrera.appjemaah.activity.AJTalianPentingActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import stubs.server.ReplacementServer;

/**
 * Starts the replacement back-end on an empty data folder for one test; the test brings its
 * own records with {@link #add}.
 */
public class ServerRule extends ExternalResource {

    public ReplacementServer server;

    @Override
    protected void before() throws Throwable {
        server = ReplacementServer.start(Files.createTempDirectory("server"));
        // a test is a fresh start of the app: no rows left in the list screens' static lists by
        // an earlier test in this JVM
        for (Class<?> screen : LIST_SCREENS) {
            for (Field f : screen.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && Collection.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    Collection<?> rows = (Collection<?>) f.get(null);
                    if (rows != null) {
                        rows.clear();
                    }
                }
            }
        }
    }

    private static final Class<?>[] LIST_SCREENS = {AJBeritaListActivity.class, AJInfoKesihatanListActivity.class,
            AJPengumumanListActivity.class, AJPengurusanHajiList.class, AJTalianPentingActivity.class};

    @Override
    protected void after() {
        server.stop();
    }

    /** Adds a row (key, value, key, value, ...) to a table of the server and returns it. */
    public Map<String, Object> add(String table, String... keyValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put(keyValues[i], keyValues[i + 1]);
        }
        server.table(table).add(row);
        return server.touch(row);
    }

    /** Runs the main looper until the condition holds, while other threads (HTTP, services) work. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
