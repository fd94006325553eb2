/*
 * Every public load, loadImage, display and similar method ends in into(), which starts one Glide
 * request for a URL, path or resource id, caching the source data and without animation. Glide's
 * success or failure comes back through an optional Outcome, which each overload adapts to its own
 * listener type: LoadListener hears start, outcome and end, LoadCallback hears both names of the
 * outcome, and OnExpandListener maps success to onExpand and failure to onCollapse. With a null
 * context or view, into() starts no request.
 */
package cn.lansabex.core.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Loads pictures (a URL, a local path or a drawable resource) into image views with Glide, and
 * reports the outcome to the optional callback.
 */
public class ImageLoader {

    /** Success and failure, under either pair of names. */
    public static abstract class LoadCallback {
        public void onSuccess() {
        }

        public void onError() {
        }

        public void onLoadSuccess() {
        }

        public void onLoadFailed() {
        }
    }

    /** Start and end of a load, and its outcome. */
    public static abstract class LoadListener {
        public void onLoadStart() {
        }

        public void onLoadEnd() {
        }

        public void onLoadSuccess() {
        }

        public void onLoadFailed() {
        }
    }

    /** The picture is shown (expanded) or could not be (collapsed). */
    public static abstract class OnExpandListener {
        public void onExpand() {
        }

        public void onCollapse() {
        }
    }

    /**
     * The single hook into() calls: true from Glide's onResourceReady, false from its onException.
     */
    private interface Outcome {
        void done(boolean ok);
    }

    public static void load(Context context, String url, ImageView view) {
        into(context, url, view, null);
    }

    public static void load(Context context, int resId, ImageView view) {
        into(context, resId, view, null);
    }

    public static void load(Context context, String url, ImageView view, final LoadListener listener) {
        // onLoadStart runs at once; onLoadSuccess or onLoadFailed, then onLoadEnd, follow when
        // Glide reports.
        listener.onLoadStart();
        into(context, url, view, new Outcome() {
            @Override
            public void done(boolean ok) {
                if (ok) {
                    listener.onLoadSuccess();
                } else {
                    listener.onLoadFailed();
                }
                listener.onLoadEnd();
            }
        });
    }

    public static void load(Context context, String url, ImageView view, LoadCallback callback) {
        into(context, url, view, outcome(callback));
    }

    public static void loadImage(Context context, String url, ImageView view) {
        into(context, url, view, null);
    }

    public static void loadImage(Context context, String url, ImageView view, LoadCallback callback) {
        into(context, url, view, outcome(callback));
    }

    public static void display(Context context, String url, ImageView view) {
        into(context, url, view, null);
    }

    public static void display(Context context, String url, ImageView view, final OnExpandListener listener) {
        into(context, url, view, new Outcome() {
            @Override
            public void done(boolean ok) {
                if (ok) {
                    listener.onExpand();
                } else {
                    listener.onCollapse();
                }
            }
        });
    }

    public static void displayImage(Context context, String url, ImageView view) {
        into(context, url, view, null);
    }

    public static void loadSimple(Context context, String url, ImageView view) {
        into(context, url, view, null);
    }

    public static void loadUrl(Context context, String url, ImageView view) {
        into(context, url, view, null);
    }

    public static void loadResource(Context context, int resId, ImageView view) {
        into(context, resId, view, null);
    }

    /**
     * On success onSuccess runs before onLoadSuccess, on failure onError before onLoadFailed, so a
     * subclass may override either pair of names.
     */
    private static Outcome outcome(final LoadCallback callback) {
        return new Outcome() {
            @Override
            public void done(boolean ok) {
                if (ok) {
                    callback.onSuccess();
                    callback.onLoadSuccess();
                } else {
                    callback.onError();
                    callback.onLoadFailed();
                }
            }
        };
    }

    /**
     * The type parameter lets this one method take a String URL or path as well as a resource id
     * boxed to Integer, and types the listener to match.
     */
    private static <M> void into(Context context, M model, ImageView view, final Outcome outcome) {
        if (context == null || view == null) {
            return;
        }
        // DiskCacheStrategy.SOURCE keeps the original downloaded data on disk rather than the
        // resized result; dontAnimate shows the picture without a fade.
        Glide.with(context)
                .load(model)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .listener(new RequestListener<M, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, M m, Target<GlideDrawable> target, boolean isFirstResource) {
                        // outcome is null for the overloads that take no listener.
                        if (outcome != null) {
                            outcome.done(false);
                        }
                        // Returning false leaves Glide to do its usual handling, showing the
                        // picture on success and any error drawable on failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, M m, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        if (outcome != null) {
                            outcome.done(true);
                        }
                        return false;
                    }
                })
                .into(view);
    }
}
