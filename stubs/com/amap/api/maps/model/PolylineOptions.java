// Stand-in for AMap 3D map 6.x (com.amap.api.maps); the served jar draws through a native renderer that cannot run here.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    public enum LineCapType {
        LineCapRound
    }

    public enum LineJoinType {
        LineJoinRound
    }

    private final List<LatLng> points = new ArrayList<>();
    private float width = 10;
    /**
     * Cap, join and texture settings are only stored, since nothing here reads them, whereas the
     * SDK draws the line with them.
     */
    private LineCapType lineCapType;
    private LineJoinType lineJoinType;
    private List<BitmapDescriptor> customTextureList;
    private List<Integer> customTextureIndex;

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions lineCapType(LineCapType type) {
        lineCapType = type;
        return this;
    }

    public PolylineOptions lineJoinType(LineJoinType type) {
        lineJoinType = type;
        return this;
    }

    public PolylineOptions setCustomTextureList(List<BitmapDescriptor> list) {
        customTextureList = list;
        return this;
    }

    public PolylineOptions setCustomTextureIndex(List<Integer> list) {
        customTextureIndex = list;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }
}
