// Stand-in for AMap 3D map 6.x (com.amap.api.maps); the served jar draws through a native renderer that cannot run here.
package com.amap.api.maps.model;

/** A marker on an AMap; made by AMap.addMarker, which passes what remove() has to do. */
public final class Marker {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final Runnable onRemove;

    public Marker(MarkerOptions options, Runnable onRemove) {
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        onRemove.run();
    }
}
