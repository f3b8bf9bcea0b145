package com.norrera.messaging;

class AvatarTaib {
    /**
     * Always returns the same fixed URL, and no preference is read.
     */
    String getAvatar() {
        String avatarTaibUrl = "https://service.example/webservice/img/taib.png";

        return avatarTaibUrl;
    }
}
