package com.norrera.appjemaah;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device the tests and the start program run on is an unrooted phone. RootBeer's checks stay
 * real, but two of them look at the host instead of the device: they search su on the host's PATH
 * (where this host has one) and run the host's "which su". These shadows (robolectric.properties)
 * give them the device's PATH instead: the directories RootBeer already knows from Android.
 */
public final class UnrootedDevice {

    /** An Android device's PATH. */
    static final String[] DEVICE_PATH = {"/sbin/", "/system/bin/", "/system/xbin/", "/vendor/bin/", "/product/bin/"};

    private UnrootedDevice() {
    }

    @Implements(className = "com.scottyab.rootbeer.Const", isInAndroidSdk = false)
    public static class ShadowConst {
        /** RootBeer's own list of su locations (private field suPaths), without the host's PATH. */
        @Implementation
        protected static String[] getPaths() throws ReflectiveOperationException {
            java.lang.reflect.Field f = Class.forName("com.scottyab.rootbeer.Const").getDeclaredField("suPaths");
            f.setAccessible(true);
            return (String[]) f.get(null);
        }
    }

    @Implements(className = "com.scottyab.rootbeer.RootBeer", isInAndroidSdk = false)
    public static class ShadowRootBeer {
        /** "which su" on the device: su in a directory of the device's PATH. */
        @Implementation
        protected boolean checkSuExists() {
            for (String dir : DEVICE_PATH) {
                if (new File(dir, "su").exists()) {
                    return true;
                }
            }
            return false;
        }
    }
}
