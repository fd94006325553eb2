/*
 * Plays one video whose path arrives in the "data" intent extra. When the screen is opened from
 * the main screen with exactly two activities on the stack, it also builds an update dialog.
 * Tapping the play image loads the path, starts playback and shows a loading indicator; the
 * prepared, completion and close callbacks hide that indicator and switch the cover layout and
 * play button. onPause saves the position in playPosition and stops playback, and onResume
 * restarts and seeks back to it. The update listener asks for storage permission, installs a
 * cached APK if its version code is higher than the installed one, and otherwise downloads;
 * cancelling or already being current posts a location refresh instead.
 */
package sybeto.chengyun.ui.main.me;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.view.UpdateDialog;

import com.apkfuns.logutils.LogUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

import sybeto.chengyun.R;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.MyApplication;
import sybeto.chengyun.model.LocationRefreshEvent;
import sybeto.chengyun.ui.main.MainSijiActivity;

public class ShowVideoActivity extends BaseActivity {

    /**
     * Created in initViews and null before that, so both lifecycle methods check it first.
     */
    VideoView videoView;
    /**
     * Playback offset in milliseconds saved by onPause; zero means nothing to restore, so a pause
     * at the very start is not resumed.
     */
    int playPosition = 0;

    @Override
    public void onPause() {
        LogUtils.e("token==f=mVideoView.getCurrentPosition()");
        if (videoView != null) {
            LogUtils.e("token==f=" + videoView.getCurrentPosition());
            // Read before stopPlayback, because stopping releases the player and the position
            // could no longer be read.
            playPosition = videoView.getCurrentPosition();
            videoView.stopPlayback();//视频播放释放等等

        }
        super.onPause();
    }

    @Override
    public void initViews() {
        // Held in a one-element array so the anonymous click listener can read it; the path is
        // only loaded on the first tap, not here.
        final String path[] = {getIntent().getStringExtra("data")};
        videoView = (VideoView) findViewById(R.id.video_view);
        // Draws the video surface above the window so the activity's own views do not hide it.
        videoView.setZOrderOnTop(true);
        final LinearLayout layout = (LinearLayout) findViewById(R.id.video_pic);
        final ImageView start = (ImageView) findViewById(R.id.video_co);
        ImageView video_e = (ImageView) findViewById(R.id.video_x);
        start.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                videoView.setVideoPath(path[0].toString());
                start.setVisibility(View.GONE);
                videoView.start();
                videoView.requestFocus();
                // The spinner stays up until onPrepared or onCompletion hides it.
                showLoading();
            }
        });
        video_e.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                hideLoading();
                finish();
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The cover layout is removed only once the player is prepared, so no blank
                // surface shows while loading.
                layout.setVisibility(View.GONE);
                hideLoading();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Brings back the cover and play button, so tapping again replays the same path
                // from the start.
                start.setVisibility(View.VISIBLE);
                layout.setVisibility(View.VISIBLE);
                hideLoading();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false leaves the error unhandled, so MediaPlayer then calls the
                // completion listener, which restores the play button and hides the loading
                // indicator.
                return false;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        //就自动去看看有没有更新
        try {
            // The check runs only when this activity sits directly on the root activity; a missing
            // "from" extra throws here, and the catch skips the check.
            if (AppUtils.activityStack.size() == 2 && getIntent().getStringExtra("from").equals("main")) {
                checkUpdate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void checkUpdate() {
        UpdateDialog dialog = new UpdateDialog(context, new UpdateDialog.UpdateListener() {
            @Override
            public void update(final String url, final boolean force) {
                RxPermissions.getInstance(context)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                handlePermission(aBoolean);
                            }

                            public void handlePermission(Boolean granted) {
                                if (granted) {
                                    // Fixed location inside the app's external downloads folder
                                    // where an earlier download is cached.
                                    File tempFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/temp/huounbao_cy.apk");
                                    if (tempFile.exists()) {
                                        try {
                                            // If the archive cannot be parsed, this returns null,
                                            // reading versionCode throws, and the catch falls back
                                            // to downloading again.
                                            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(tempFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                                            int versionCode = packageInfo.versionCode;
                                            // Example: a cached APK at version 12 with version 11
                                            // installed is installed directly; a cached version of
                                            // 11 or lower is downloaded afresh.
                                            if (versionCode > AppUtils.getVersionCode(context)) {
                                                AppUtils.installApk(tempFile.getAbsolutePath(), context);
                                            } else {
                                                UpdateDialog.downloadApk(context, url, force);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            UpdateDialog.downloadApk(context, url, force);
                                        }
                                    } else {
                                        UpdateDialog.downloadApk(context, url, force);
                                    }
                                } else {
                                    // Denied permission ends the flow with a toast, and nothing is
                                    // downloaded.
                                    ToastUtils.show(context, "未能获取到存储权限，下载失败");
                                }
                            }
                        });
            }

            @Override
            public void cancel() {
                try {
                    // Declining the update still lets listeners refresh with the default location.
                    EventBus.getDefault().post(new LocationRefreshEvent(MyApplication.getDefaultLocation()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void isNew() {
                try {
                    EventBus.getDefault().post(new LocationRefreshEvent(MyApplication.getDefaultLocation()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MainSijiActivity) AppUtils.activityStack.get(0)).getUpdateDialog().dismiss();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The offset is reset after use, so a later resume with no new pause does not seek again.
        if (videoView != null && playPosition > 0) {
            videoView.start();
            videoView.seekTo(playPosition);
            playPosition = 0;

        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.show_video_dia_layout;
    }

    @Override
    public sybeto.chengyun.base.BasePresenter createPresenter() {
        // Returns no presenter, as this screen keeps all its logic in view listeners.
        return null;
    }
}
