package com.norrera.appjemaah;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * Values and helpers shared by the screens.
 */
public class Global {

    /** file types of a module (AJBimbingan.getFiletype()) */
    public static final int FILE_PDF = 0;
    public static final int FILE_VIDEO = 2;

    /** which list the location screens show: "TS", "CTH", "KH", "MainTS", "MainCTH", "MainHK", ... */
    public static String listDisplay = "";

    public static void statusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#1B5E20"));
    }

    public static void hidestatusbar(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Text from the server for Html.fromHtml: line breaks become <br>, a missing text is empty. */
    public static String htmltagreader(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r\n", "<br>").replace("\n", "<br>");
    }
}
