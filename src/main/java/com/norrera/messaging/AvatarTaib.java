/*
 * Returns the fixed web URL of the taib avatar image.
 */
package com.norrera.messaging;

class AvatarTaib {
    String getAvatar() {
        return "https://service.example/webservice/img/taib.png";
    }
}
