package com.norrera.appjemaah.tools;

import android.os.AsyncTask;

/**
 * Starts and stops the screens' and the sync's background tasks; they run one after another, in
 * the order they were started.
 */
public class Asyntasktool {

    public static void execute(AsyncTask<Void, ?, ?> task) {
        task.execute();
    }

    public static void cancel(AsyncTask<?, ?, ?> task) {
        if (task != null) {
            task.cancel(true);
        }
    }
}
