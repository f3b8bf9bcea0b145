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
        pref = context.getSharedPreferences("AppJemaahPref", 0);
        prefLogin = context.getSharedPreferences("AppJemaahLogin", 0);
        prefTaib = context.getSharedPreferences("eTaib", 0);
        com.norrera.messaging.MainApplication.prefTaib = prefTaib;
        DatabaseManager.initializeInstance(context);
    }

    public static Context getAppContext() {
        return context;
    }
}
