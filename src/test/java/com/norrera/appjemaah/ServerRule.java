package com.norrera.appjemaah;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import androidx.core.content.FileProvider;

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
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.ReplacementServer;

/**
 * Starts the replacement back-end on an empty data folder for one test; the test brings its
 * own records with {@link #add}.
 */
public class ServerRule extends ExternalResource {

    public ReplacementServer server;

    /** What the app's background threads (AsyncTasks, services) threw during the test. */
    private final List<Throwable> thrown = new CopyOnWriteArrayList<>();

    @Override
    protected void before() throws Throwable {
        server = ReplacementServer.start(Files.createTempDirectory("server"));
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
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
        // nor the storage roots that FileProvider keeps from its first use: each test has its own storage
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private static final Class<?>[] LIST_SCREENS = {AJBeritaListActivity.class, AJInfoKesihatanListActivity.class,
            AJPengumumanListActivity.class, AJPengurusanHajiList.class, AJTalianPentingActivity.class};

    @Override
    protected void after() {
        settle();
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
        if (!thrown.isEmpty()) {
            throw new AssertionError("thrown in the background", thrown.get(0));
        }
    }

    /**
     * Lets the work the app left going (services, sync chains on AsyncTask's queue) end, as it
     * would before the process is gone, so that none of it reaches the next test's app: the
     * queue has to be found empty three times in a row (30 s at most).
     */
    private static void settle() {
        long end = System.currentTimeMillis() + 30000;
        try {
            for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
                for (Looper l : ShadowLooper.getAllLoopers()) {
                    if (l != Looper.getMainLooper() && l.getThread().isAlive()) {
                        shadowOf(l).idle();
                    }
                }
                long start = System.nanoTime();
                FutureTask<Void> marker = new FutureTask<>(() -> null);
                AsyncTask.SERIAL_EXECUTOR.execute(marker);
                marker.get(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                quiet = System.nanoTime() - start < 50_000_000L ? quiet + 1 : 0;
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(200);
            }
        } catch (Exception e) {
            // still busy after 30 s: the next test starts anyway
        }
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
        waitFor(20000, condition);
    }

    /** The same, for at most this many milliseconds. */
    public static void waitFor(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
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
