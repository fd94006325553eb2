/*
 * Runs the launch screen: when this activity is the root of its task, it asks once for a location
 * fix and loads the splash GIF with Glide. When the GIF is ready, it adds up the frame delays,
 * plays a sound and schedules jumpToNext after that total. jumpToNext routes by three preferences:
 * guide shown, stored token and policy accepted. If the guide was not shown, it opens the guide
 * for a result and routes in onActivityResult. onDestroy cancels the pending jump and releases the
 * sound pool.
 */
package sybeto.chengyun.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;

import com.amap.api.location.AMapLocation;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import sybeto.chengyun.R;
import sybeto.chengyun.base.AppGuideActivity;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.MyApplication;
import sybeto.chengyun.ui.location.LocationManager;
import sybeto.chengyun.ui.login.LoginSiJiActivity;
import sybeto.chengyun.ui.main.MainSijiActivity;

public class SplashActivity extends BaseActivity {
    private static final int REQUEST_CODE = 3460;
    AlertDialog alertDialog;
    Dialog dialog;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * main thread.
     */
    Handler handler = new Handler();
    /**
     * Kept as a single field instance so onDestroy can remove exactly the runnable that was
     * posted.
     */
    private Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            jumpToNext();
        }
    };
    private ImageView splashView;
    /**
     * Allows up to two simultaneous streams on the music stream.
     */
    private SoundPool soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
    private Map<Integer, Integer> soundIds = new HashMap<>();
    private int soundStreamId;
    float volumeSteps, unitVolume, soundVolume;

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    public boolean isLoggedIn() {
        // Logs only an empty string or a mask, never the token itself.
        LogUtils.e("token==" + (StringUtils.isEmpty((String) SpUtils.get(this, "token", "")) ? "" : "***"));
        return !StringUtils.isEmpty((String) SpUtils.get(this, "token", ""));
    }

    private void jumpToNext() {
        boolean isLoad = (Boolean) SpUtils.get(this, "guide_showed", false);
        LogUtils.e("isLoad:" + isLoad);
        if (isLoad) {
            if (!isLoggedIn()) {
                // With no token, an un-accepted policy leads to IdentityActivity, which shows the
                // consent dialog. An accepted policy goes straight to the login screen.
                boolean isPolicyShowed = (boolean) SpUtils.get(this, "index_policy_showed", false);
                if (!isPolicyShowed) {
                    LogUtils.e("intent-->LoginSiJiActivity");
                    startActivity(new Intent(SplashActivity.this, IdentityActivity.class));
                } else {
                    LogUtils.e("intent-->LoginSiJiActivity");
                    startActivity(new Intent(SplashActivity.this, LoginSiJiActivity.class));

                }

            } else {
                LogUtils.e("intent-->MainSijiActivity");
                startActivity(new Intent(SplashActivity.this, MainSijiActivity.class));
            }
            // Only the guide-already-shown branch finishes here. In the other branch the splash
            // stays alive to receive the guide's result.
            finish();
        } else {
            // Request code 1 must match the check in onActivityResult.
            startActivityForResult(new Intent(context, AppGuideActivity.class), 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, a jump still pending would open the next screen after the splash is gone.
        handler.removeCallbacks(jumpRunnable);
        soundPool.stop(soundStreamId);
        soundPool.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the guide routes onward. This path picks IdentityActivity or
        // MainSijiActivity by token alone, without reading the policy flag.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (!isLoggedIn()) {
                startActivity(new Intent(SplashActivity.this, IdentityActivity.class));
            } else {
                startActivity(new Intent(SplashActivity.this, MainSijiActivity.class));
            }
            finish();
        }
    }

    @Override
    public void initViews() {
        // If other activities are already below this one in the task, it closes immediately and
        // skips the location, image and sound work.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        ButterKnife.bind(this);
        splashView = findViewById(R.id.splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadSplashImage();

    }

    private void loadSplashImage() {
        LocationManager.requestLocationOnce(context, new LocationManager.LocationLogListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Fixes that are null or carry a non-zero error code are dropped without updating
                // the stored location.
                if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                    return;
                }
                MyApplication.setLocation(aMapLocation);
                LocationManager.handleLocation(aMapLocation, context);
            }
        });
        Glide.with(this).load(Integer.valueOf(R.mipmap.splash)).listener(new RequestListener<Integer, GlideDrawable>() {


            @Override
            public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                GifDrawable gif = (GifDrawable) resource;
                GifDecoder frameDecoder = gif.getDecoder();
                // 累加各帧时长，动画播完后再跳转
                int duration = 0;
                for (int i = 0; i < gif.getFrameCount(); i++) {
                    duration += frameDecoder.getDelay(i);
                }
                playSplashSound();

                handler.postDelayed(jumpRunnable, duration);
                // Returning false lets Glide put the drawable into the target as usual.
                return false;
            }

            @Override
            public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }
        }).into(new GlideDrawableImageViewTarget(splashView, 1));
    }

    private void initSound() {
        volumeSteps = 10;
        unitVolume = 1;
        // 1 / 10 gives a volume of 0.1 for both channels.
        soundVolume = unitVolume / volumeSteps;
        // load returns a sample id right away while decoding continues in the background. The id
        // is stored under key 0 for play to look up.
        soundIds.put(0, soundPool.load(this, R.raw.splash_sound, 1));
    }


    private void playSplashSound() {
        initSound();
        // A sample cannot play until it has finished loading, so playback starts from the
        // load-complete callback rather than right after load.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Plays at 0.1 volume on both channels with priority 1, loop 0 (no repeat) and
                // normal rate. The stream id is kept so onDestroy can stop it.
                soundStreamId = soundPool.play(soundIds.get(0), soundVolume, soundVolume, 1, 0, 1.0f);
            }
        });
    }

    private class SplashContent implements Serializable {
        String content;
    }
}
