/*
 * Picks the pilgrim avatar URL from the stored "jantina" preference: "L", also the default when
 * unset, gives the jemaah_lelaki image, and any other value gives the jemaah_perempuan image.
 */
package com.norrera.messaging;

class AvatarJemaah {
    String getAvatar() {
        String avatarJemaahUrl = "";
        if(com.norrera.appjemaah.MainApplication.prefTaib.getString("jantina","L").equals("L")) {
            avatarJemaahUrl = "https://service.example/webservice/img/jemaah_lelaki.png";
        } else {
            avatarJemaahUrl = "https://service.example/webservice/img/jemaah_perempuan.png";
        }

        return avatarJemaahUrl;
    }
}
