/*
 * Stand-in for Google Play services (com.google.android.gms:play-services-base), which can't run
 * here. Written for this project from the app's calls: names a service a GoogleApiClient uses.
 */
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
