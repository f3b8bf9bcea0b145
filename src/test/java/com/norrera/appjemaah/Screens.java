package com.norrera.appjemaah;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.ReplacementServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/**
 * What the system does around the screens under test: starting the activities and services the
 * app asks for, and a device that is a registered pilgrim's.
 */
public final class Screens {

    /** The device of the sample pilgrim SITI BINTI HASSAN (stubs/server/data/akaun.json). */
    public static final String DEVICE = "b1c2d3e4f5a60718";

    private Screens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Waits for the app to start an activity of this class, then starts it. */
    public static <T extends Activity> T next(Class<T> screen) {
        Intent[] found = new Intent[1];
        until(() -> {
            Intent i;
            while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return start(screen, found[0]);
    }

    /** Runs the main looper and the services the app starts until the condition holds (60 s at most). */
    public static void until(BooleanSupplier condition) {
        ServerRule.waitFor(60000, () -> {
            runServices();
            return condition.getAsBoolean();
        });
    }

    /** Pulls a list down as a user does: the spinner shows and the SwipeRefreshLayout's own listener runs. */
    public static void pull(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Starts a screen as the system does: one that finishes in onCreate goes no further. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).create();
        if (!c.get().isFinishing()) {
            c.start().postCreate(null).resume().visible();
        }
        return c.get();
    }

    /** Runs the services the app started (an IntentService works on its own thread). */
    @SuppressWarnings("unchecked")
    public static void runServices() {
        Intent i;
        while ((i = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> c = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
                Robolectric.buildService(c, i).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The device of a pilgrim who registered: SITI BINTI HASSAN of the sample data. */
    public static void registered() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        SharedPreferences.Editor e = MainApplication.pref.edit();
        e.putBoolean("isregister", true).putBoolean("secondlogin", false);
        e.putString("noIc", "700821085337").putString("namajemaah", "SITI BINTI HASSAN").putString("noKtMaktab", "KT12");
        e.putString("originalKT", "KT12").putString("noPassport", "A23456789").putString("jnsjemaah_kod", "MU");
        e.putString("status", "Active").putString("barcode", "STH26A0002").putString("username", "jh700821085337");
        e.putString("sessionid", "5e7a0c11d2b34f6a8e9d0c1b2a3f4e5d").putString("loginsession", "9c1b7e2d4f6a8b0c1d3e5f7a9b2c4d6e");
        e.commit();
        MainApplication.prefLogin.edit().putString("barcode", "STH26A0002").putString("noIc", "700821085337").commit();
    }

    /** Copies the sample records (stubs/server/data) whose key has this value into the test's server. */
    @SuppressWarnings("unchecked")
    public static void sample(ServerRule server, String table, String key, String value) {
        try {
            String json = new String(Files.readAllBytes(ReplacementServer.HOME.resolve("data/" + table + ".json")), StandardCharsets.UTF_8);
            for (Map<String, Object> row : (List<Map<String, Object>>) new Gson().fromJson(json, List.class)) {
                if (value.equals(row.get(key))) {
                    server.server.table(table).add(row);
                    server.server.touch(row);
                }
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts shown on the screen, top to bottom. */
    public static List<String> visibleTexts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            if (t.isEmpty() && v instanceof EditText && ((EditText) v).getHint() != null) {
                t = "[" + ((EditText) v).getHint() + "]";
            }
            if (!t.isEmpty()) {
                out.add(t);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
