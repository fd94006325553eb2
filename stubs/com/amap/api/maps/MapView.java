// Stand-in for AMap 3D map 6.x (com.amap.api.maps); the served jar draws through a native renderer that cannot run here.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptorFactory;

/**
 * A plain view holding one AMap. The map counts as loaded at the first onResume: onMapLoaded is
 * posted to the main thread then, once. Touches go to the map's touch listener, and a tap (little
 * movement between down and up) to its marker click listener.
 */
public class MapView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AMap map;
    private final Runnable loaded = new Runnable() {
        @Override
        public void run() {
            mapLoaded = true;
            map.dispatchMapLoaded();
        }
    };
    private boolean mapLoaded;
    private float downX;
    private float downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        BitmapDescriptorFactory.setContext(context);
        map = new AMap(this);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    /** Nothing is restored: the map's state lives in its AMap for the view's lifetime. */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        if (!mapLoaded) {
            main.removeCallbacks(loaded);
            main.post(loaded);
        }
    }

    public void onPause() {
    }

    public void onDestroy() {
        main.removeCallbacks(loaded);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.dispatchTouch(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            map.dispatchTap(event.getX(), event.getY());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        map.draw(canvas);
    }
}
