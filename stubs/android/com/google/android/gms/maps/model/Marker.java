// Stand-in for Google Play services maps (plain stand-in, draws no map).
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final MarkerOptions options;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public LatLng getPosition() {
        return options.position;
    }

    // Test-facing: the drawable of the marker's pin.
    public int getIconResource() {
        return options.icon.resourceId;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
