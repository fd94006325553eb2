// Stand-in for AMap 3D map 6.x (com.amap.api.maps); the served jar draws through a native renderer that cannot run here.
package com.amap.api.maps.model;

import java.util.List;

/** A line on an AMap; made by AMap.addPolyline, which passes what remove() has to do. */
public final class Polyline {
    private final List<LatLng> points;
    private final float width;
    private final Runnable onRemove;

    public Polyline(PolylineOptions options, Runnable onRemove) {
        this.points = options.getPoints();
        this.width = options.getWidth();
        this.onRemove = onRemove;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public void remove() {
        onRemove.run();
    }
}
