// Stand-in for AMap 3D map 6.x (com.amap.api.maps); the served jar draws through a native renderer that cannot run here.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Builds marker and texture images. Like the SDK, resources and assets are read through the
 * context a MapView registered; each method returns null when the image cannot be made.
 */
public final class BitmapDescriptorFactory {
    private static Context context;

    private BitmapDescriptorFactory() {
    }

    /** Called by MapView. */
    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static BitmapDescriptor fromResource(int resId) {
        if (context == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromAsset(String assetName) {
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(assetName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDescriptor(bitmap);
        } catch (IOException e) {
            return null;
        }
    }

    /** Measures and lays out the view at its wanted size, then draws it into a bitmap. */
    public static BitmapDescriptor fromView(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }
}
