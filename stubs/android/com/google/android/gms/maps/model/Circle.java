// Stand-in for Google Play services maps (plain stand-in, draws no map).
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Holds only center and radius; Play services circles also offer setters.
 */
public final class Circle {
    private final GoogleMap map;
    private final LatLng center;
    private final double radius;

    public Circle(GoogleMap map, CircleOptions options) {
        this.map = map;
        this.center = options.center;
        this.radius = options.radius;
    }

    public void remove() {
        map.getCircles().remove(this);
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }
}
