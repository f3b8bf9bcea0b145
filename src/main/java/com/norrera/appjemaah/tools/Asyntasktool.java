package com.norrera.appjemaah.tools;

import android.os.AsyncTask;

/**
 * Starts and stops the screens' background tasks.
 */
public class Asyntasktool {

    public static void execute(AsyncTask<Void, ?, ?> task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void cancel(AsyncTask<?, ?, ?> task) {
        if (task != null) {
            task.cancel(true);
        }
    }
}
