/*
 * Stand-in for the map renderer (com.google.android.gms:play-services-maps), which can't run here.
 * Written for this project from the app's calls: instead of tiles it lists where the camera looks
 * and one row per marker (its title, and its snippet while the info window is open). Tapping a
 * row taps that marker: the first tap opens its info window, a tap on the open one clicks it.
 * While a marker is open and the map toolbar is on, a "Arah" row asks for directions to it, as the
 * real map toolbar does.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {

    private final LinearLayout rows;
    private GoogleMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void onCreate(Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap(this);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Calls back on the main thread once the map is ready, as the real view does. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        onCreate(null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    void redraw() {
        rows.removeAllViews();
        if (map.getCameraTarget() != null) {
            TextView camera = new TextView(getContext());
            camera.setText(map.getCameraTarget() + " (zoom " + map.getCameraZoom() + ")");
            rows.addView(camera);
        }
        for (final Marker marker : map.getMarkers()) {
            TextView row = new TextView(getContext());
            String text = String.valueOf(marker.getTitle());
            if (marker.isInfoWindowShown() && marker.getSnippet() != null) {
                text += "\n" + marker.getSnippet();
            }
            row.setText(text);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.tap(marker);
                }
            });
            rows.addView(row);
            if (marker.isInfoWindowShown() && map.getUiSettings().isMapToolbarEnabled()) {
                TextView directions = new TextView(getContext());
                directions.setText("Arah");
                directions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://www.google.com/maps/dir/?api=1&destination=" + marker.getPosition())));
                    }
                });
                rows.addView(directions);
            }
        }
    }
}
