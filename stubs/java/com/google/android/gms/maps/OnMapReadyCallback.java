/*
 * Stand-in for the map renderer (com.google.android.gms:play-services-maps), which can't run here.
 * Written for this project from the app's calls: told once the map of a MapView is ready.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
