/*
 * onCreate runs before any screen is created, so it can fill the static preference handles and the
 * database singleton that the other classes read. The eTaib handle is also given to the messaging
 * package's own MainApplication, so both packages share one file.
 */
package com.norrera.appjemaah;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.norrera.database.DatabaseManager;

/**
 * The app's Application: opens the preference files and the database that every screen uses.
 */
public class MainApplication extends Application {

    public static SharedPreferences pref;
    public static SharedPreferences prefLogin;
    public static SharedPreferences prefTaib;

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        pref = context.getSharedPreferences("AppJemaahPref", Context.MODE_PRIVATE);
        prefLogin = context.getSharedPreferences("AppJemaahLogin", Context.MODE_PRIVATE);
        prefTaib = context.getSharedPreferences("eTaib", Context.MODE_PRIVATE);
        com.norrera.messaging.MainApplication.prefTaib = prefTaib;
        DatabaseManager.initializeInstance(context);
    }

    /**
     * Returns null until onCreate has stored the application context.
     */
    public static Context getAppContext() {
        return context;
    }
}
