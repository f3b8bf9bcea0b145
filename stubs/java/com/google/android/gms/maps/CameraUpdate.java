/*
 * Stand-in for the map renderer (com.google.android.gms:play-services-maps), which can't run here.
 * Written for this project from the app's calls: where the camera should look, and how close.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
