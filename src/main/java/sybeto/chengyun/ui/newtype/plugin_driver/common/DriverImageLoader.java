/*
 * Wraps Glide loads into an ImageView from a URL or path string, a drawable resource or a file,
 * optionally cropped with CircleTransform. Each method returns silently when the context or image
 * view is null. Resources are loaded through an android.resource URI built by getResourceUri.
 */
package sybeto.chengyun.ui.newtype.plugin_driver.common;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

import sybeto.chengyun.R;

public class DriverImageLoader {

    public static final  String RESOURCE_SCHEME = "android.resource://";
    public static final String PATH_SEPARATOR = "/";

    /**
     * 加载圆形图片
     */
    public static void loadCircleImage(Context context, String path, ImageView imageView){
        if(context == null || imageView== null){
            return;
        }

        // The same launcher icon shows while loading and when loading fails; dontAnimate turns off
        // Glide's fade-in.
        Glide.with(context)
                .load(path)
                .placeholder(R.mipmap.ic_lancher_mi_driver).error(R.mipmap.ic_lancher_mi_driver)
                .transform(new CircleTransform(context))
                .dontAnimate()
                .into(imageView);
    }


    public static void loadImage(Context context, String path, ImageView imageView){
        if(context == null || imageView== null){
            return;
        }
        Glide.with(context)
                .load(path).placeholder(R.mipmap.ic_lancher_mi_driver).error(R.mipmap.ic_lancher_mi_driver)
                .dontAnimate()
                .into(imageView);
    }

    public static void loadCircleResourceImage(Context context, int resourceId, ImageView imageView){
        if(context == null || imageView== null){
            return;
        }

        Glide.with(context).load(getResourceUri(context,resourceId)).dontAnimate().transform(new CircleTransform(context)).into(imageView);
    }

    public static void loadResourceImage(Context context, int resourceId, ImageView imageView){
        if(context == null || imageView== null){
            return;
        }
        Glide.with(context).load(getResourceUri(context,resourceId)).dontAnimate().into(imageView);
    }

    /**
     * Unlike the other loaders, no placeholder, error image or dontAnimate is set, so Glide's
     * defaults apply.
     */
    public static void loadFileImage(Context context,File file,ImageView imageView){
        if(context == null || imageView== null){
            return;
        }
        Glide.with(context).load(file).into(imageView);
    }

    public static Uri getResourceUri(Context context, int resourceId) {
        return Uri.parse(RESOURCE_SCHEME + context.getPackageName() +
                PATH_SEPARATOR + resourceId);
    }

}
