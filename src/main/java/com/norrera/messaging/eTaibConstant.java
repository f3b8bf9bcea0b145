/*
 * Shared constants for the messaging code: server host names and service URLs, and the folders for
 * sent and received files.
 */
package com.norrera.messaging;

import android.os.Environment;

public interface eTaibConstant {
    String hostname = "service.example";
    String hostnameejb = "service.example";
    String http = "https";
    /**
     * Evaluated once, when the interface is first initialised.
     */
    String mainPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/eTaib";
    String sentPath = mainPath + "/sent/";
    String receivePath = mainPath + "/receive/";
    String allservice = "https://service.example/webservice/allservice.php";
    String appservice = "https://service.example/webservice/appservice.php";
    String avatar_taib = new AvatarTaib().getAvatar();
    String avatar_jemaah = "";
    /**
     * 10 * 1000 * 60 = 600000 milliseconds, which is ten minutes.
     */
    int DEFAULT_RES_TIMEOUT = 10 * 1000 * 60;
}
