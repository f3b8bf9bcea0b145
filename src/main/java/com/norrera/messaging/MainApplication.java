/*
 * Opens the private "eTaib" preferences once when the process starts and keeps them in a static
 * field for any code to read.
 */
package com.norrera.messaging;

import android.app.Application;
import android.content.SharedPreferences;

public class MainApplication extends Application {
    public static SharedPreferences prefTaib;

    @Override
    public void onCreate() {
        super.onCreate();

        prefTaib = getApplicationContext().getSharedPreferences("eTaib", MODE_PRIVATE);
    }
}
