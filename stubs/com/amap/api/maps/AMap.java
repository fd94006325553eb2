// Stand-in for AMap 3D map 6.x (com.amap.api.maps); the served jar draws through a native renderer that cannot run here.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of one MapView, kept as state: markers, lines, camera, style and listeners. There are no
 * tiles; the view draws the lines and marker icons on a plain projection of the camera bounds
 * (equal scale in degrees of latitude and longitude, centred in the padded area), and a tap on a
 * marker icon goes to the marker click listener.
 */
public class AMap {
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraUpdate camera;
    private CustomMapStyleOptions customMapStyle;
    private OnMapLoadedListener onMapLoadedListener;
    private OnMapTouchListener onMapTouchListener;
    private OnMarkerClickListener onMarkerClickListener;

    AMap(MapView view) {
        this.view = view;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setColor(Color.rgb(0x2E, 0x9B, 0x3A));
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setCustomMapStyle(CustomMapStyleOptions options) {
        customMapStyle = options;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        onMapTouchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker[] marker = new Marker[1];
        marker[0] = new Marker(options, () -> {
            markers.remove(marker[0]);
            view.invalidate();
        });
        markers.add(marker[0]);
        view.invalidate();
        return marker[0];
    }

    public Polyline addPolyline(PolylineOptions options) {
        final Polyline[] line = new Polyline[1];
        line[0] = new Polyline(options, () -> {
            polylines.remove(line[0]);
            view.invalidate();
        });
        polylines.add(line[0]);
        view.invalidate();
        return line[0];
    }

    /** Moves at once; bounds without points leave the camera where it is. */
    public void animateCamera(CameraUpdate update) {
        if (update.bounds.southwest != null) {
            camera = update;
            view.invalidate();
        }
    }

    /** The markers currently on the map, oldest first. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    void dispatchMapLoaded() {
        if (onMapLoadedListener != null) {
            onMapLoadedListener.onMapLoaded();
        }
    }

    void dispatchTouch(MotionEvent event) {
        if (onMapTouchListener != null) {
            onMapTouchListener.onTouch(event);
        }
    }

    /** A tap: the newest marker whose icon (or, without one, a 24 dp circle) holds the point. */
    void dispatchTap(float x, float y) {
        if (onMarkerClickListener == null) {
            return;
        }
        float radius = 24 * view.getResources().getDisplayMetrics().density;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            PointF p = toScreen(marker.getPosition());
            if (p == null) {
                return;
            }
            RectF area = iconArea(marker, p);
            boolean hit = area != null ? area.contains(x, y) : Math.hypot(x - p.x, y - p.y) <= radius;
            if (hit) {
                onMarkerClickListener.onMarkerClick(marker);
                return;
            }
        }
    }

    void draw(Canvas canvas) {
        for (Polyline line : polylines) {
            PointF last = null;
            linePaint.setStrokeWidth(line.getWidth());
            for (LatLng point : line.getPoints()) {
                PointF p = toScreen(point);
                if (p == null) {
                    return;
                }
                if (last != null) {
                    canvas.drawLine(last.x, last.y, p.x, p.y, linePaint);
                }
                last = p;
            }
        }
        for (Marker marker : markers) {
            PointF p = toScreen(marker.getPosition());
            if (p == null) {
                return;
            }
            RectF area = iconArea(marker, p);
            if (area != null) {
                canvas.drawBitmap(marker.getIcon().getBitmap(), area.left, area.top, null);
            }
        }
    }

    /** Icons hang from the point by their bottom centre, as the SDK anchors them by default. */
    private RectF iconArea(Marker marker, PointF p) {
        if (marker.getIcon() == null || marker.getIcon().getBitmap() == null) {
            return null;
        }
        Bitmap icon = marker.getIcon().getBitmap();
        return new RectF(p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), p.x + icon.getWidth() / 2f, p.y);
    }

    /** Screen position of a point for the current camera; null before any camera move. */
    private PointF toScreen(LatLng point) {
        if (camera == null || point == null) {
            return null;
        }
        float left = camera.paddingLeft;
        float top = camera.paddingTop;
        float right = view.getWidth() - camera.paddingRight;
        float bottom = view.getHeight() - camera.paddingBottom;
        if (right <= left || bottom <= top) {
            left = 0;
            top = 0;
            right = view.getWidth();
            bottom = view.getHeight();
        }
        LatLngBounds b = camera.bounds;
        double spanLng = Math.max(b.northeast.longitude - b.southwest.longitude, 1e-6);
        double spanLat = Math.max(b.northeast.latitude - b.southwest.latitude, 1e-6);
        double scale = Math.min((right - left) / spanLng, (bottom - top) / spanLat);
        double centreLng = (b.southwest.longitude + b.northeast.longitude) / 2;
        double centreLat = (b.southwest.latitude + b.northeast.latitude) / 2;
        return new PointF((float) ((left + right) / 2 + (point.longitude - centreLng) * scale),
                (float) ((top + bottom) / 2 - (point.latitude - centreLat) * scale));
    }
}
