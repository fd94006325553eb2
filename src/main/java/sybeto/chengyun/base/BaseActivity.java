/*
 * Gives the app's screens shared setup in onCreate: status bar styling, a title bar with optional
 * left, center and right views, swipe from the left edge to close, a presenter from the subclass,
 * and a loading dialog. Subclasses supply getLayoutId, createPresenter and initViews, and pick or
 * capture photos through TakePhoto, with the compressed file delivered to onPhotoPicked. invoke
 * keeps a pending permission request so onRequestPermissionsResult can resume it. registerActions
 * forwards broadcasts to onReceiveAction, and onDestroy unregisters the receiver, cancels OkGo
 * requests tagged with this activity and clears references.
 */
package sybeto.chengyun.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.lansabex.core.me.imid.swipebacklayout.lib.SwipeBackLayout;
import cn.lansabex.core.me.imid.swipebacklayout.lib.app.SwipeBackActivity;
import cn.lansabex.core.utils.ActivityHelper;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.DimenUtil;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SpUtils;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;

import sybeto.chengyun.R;
import sybeto.chengyun.ui.main.MainSijiActivity;
import sybeto.chengyun.ui.main.graborder.WaitOperateListActivity;
import sybeto.chengyun.ui.main.me.ApplyActivity;
import sybeto.chengyun.ui.main.me.MyInfoActivity;
import sybeto.chengyun.ui.main.order.OrderDetailsActivity;
import sybeto.chengyun.ui.main.order.OrderDetailsActivity2;
import sybeto.chengyun.ui.userinfo.AddCarDetailsNewActivity;
import sybeto.chengyun.ui.userinfo.JszInfoActivity;
import sybeto.chengyun.ui.userinfo.PersonInfoActivity2;
import sybeto.chengyun.ui.userinfo.PersonInfoSijiWithFaceActivity;
import sybeto.chengyun.ui.userinfo.QualificationCertificateActivity;
import sybeto.chengyun.utils.StatusBarUtils;

public abstract class BaseActivity<P extends BasePresenter> extends SwipeBackActivity implements TakePhoto.TakeResultListener, InvokeListener, LoadingView {

    /**
     * Created by createPresenter after the title bar is set up and before initViews, so initViews
     * may use it; onDestroy sets it to null.
     */
    protected P presenter;
    /**
     * Set to this in onCreate and cleared at the end of onDestroy; showLoading and hideLoading
     * return early while it is null.
     */
    public Context context;
    public View contentView;
    View statusBarView;
    final int baseValue = 16;
    private ImageView leftImage, centerImage, rightImage;
    private TextView centerText, rightText;
    private RelativeLayout titleLayout;
    private SwipeBackLayout swipeBackLayout;
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    private Dialog loadingDialog;
    private ActionReceiver actionReceiver;
    boolean interactive = false;
    private boolean statusBarReady = false;

    public RelativeLayout getTitleLayout(){
        return titleLayout;
    }

    /**
     * Ignores null intents and intents without an action, logs the action, and passes the rest to
     * onReceiveAction.
     */
    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            LogUtils.e("action" + intent.getAction());
            onReceiveAction(context, intent);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent analytics calls are paired here and in onPause, and both use the activity
        // as context.
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    public Resources getResources() {
        // The user's font scale is read from shared preferences on every call, defaulting to 1.0f.
        // At 1 the resources are returned unchanged. Otherwise a default Configuration carrying
        // only that fontScale is applied to the Resources; for example, 1.2 makes sp-sized text
        // 20% larger.
        float scale = (float) SpUtils.get(this,"font_scale", 1.0f);
        Resources resources = super.getResources();
        // An exact float comparison is enough here because the default value is exactly 1.0f.
        if(scale == 1){
            return resources;
        }
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        configuration.fontScale = scale;
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        return resources;
    }

    public ImageView showLeftImage(final boolean finishOnClick) {
        leftImage.setVisibility(View.VISIBLE);
        // With finishOnClick false the listener still replaces any earlier one but does nothing,
        // so callers attach their own handler to the returned view.
        leftImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (finishOnClick) {
                    finish();
                }
            }
        });
        return leftImage;
    }

    public ImageView showCenterImage() {
        centerImage.setVisibility(View.VISIBLE);
        return centerImage;
    }

    public ImageView showRightImage() {
        rightImage.setVisibility(View.VISIBLE);
        return rightImage;
    }

    public TextView showRightText() {
        rightText.setVisibility(View.VISIBLE);
        return rightText;
    }

    public TextView getRightTextView() {
        return rightText;
    }

    public TextView showCenterText() {
        centerText.setVisibility(View.VISIBLE);
        return centerText;
    }

    @Override
    protected void onCreate(Bundle state) {
        // TakePhoto restores its saved state before super.onCreate; getTakePhoto creates the
        // instance lazily here, before context is assigned.
        getTakePhoto().onCreate(state);
        super.onCreate(state);
        context = this;
        // The activity is added to the shared stack here and removed in onDestroy.
        AppUtils.activityStack.add(this);
        // initStatusBar runs before the layout is inflated and reads context on API 23 and above,
        // which is why context is assigned just above.
        initStatusBar();

        // The layout is inflated with no root and set as content before ButterKnife.bind and
        // initTitleBar look views up by id; initTitleBar catches its own exceptions, so a layout
        // without the title views leaves those fields null.
        contentView = View.inflate(context, getLayoutId(), null);
        setContentView(contentView);
        ButterKnife.bind(this);
        initTitleBar();
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeSize(50);
        swipeBackLayout.setShadow(R.drawable.shadow_left, SwipeBackLayout.EDGE_LEFT);
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {

            }

            @Override
            public void onEdgeTouch(int edgeFlags) {

            }

            @Override
            public void onScrollOverThreshold() {


            }
        });

        //设置从左侧边缘滑动返回
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);

        // Order matters: the presenter exists before initViews runs, and the dialog is built
        // afterwards.
        presenter = createPresenter();
        initViews();
        // Only builds the dialog; it is displayed later through showLoading.
        showLoadingDialog(this);

        ActivityHelper.getInstance().register(this);
    }

    public Dialog getLoadingDialog() {
        return loadingDialog;
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract P createPresenter();

    /**
     * Built once and reused. TakePhotoInvocationHandler wraps TakePhotoImpl so that calls pass
     * through this activity's invoke for a permission check.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler
                    .of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * requestCode selects the source. A value of 1 picks one gallery image and crops it square
     * when crop is true. A value of 2 picks one gallery image and ignores crop. Any other value is
     * passed to the multi-picker as its limit, so 5 lets the user choose up to five images. Only
     * the crop path for code 1 uses imageUri.
     */
    public void requestPhoto(boolean crop, int requestCode) {
        // The target file is named after the current time in milliseconds and placed in the
        // external cache directory, which is created if it is missing.
        File file = new File(getExternalCacheDir().getAbsolutePath(), System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        // Compression and image correction are set again before each pick, because these settings
        // belong to the TakePhoto instance.
        configureCompress(getTakePhoto());
        configureTakePhoto(getTakePhoto());

        if (requestCode == 1) {
            if (crop) {
                getTakePhoto().onPickFromGalleryWithCrop(imageUri, createSquareCropOptions());
            } else {
                getTakePhoto().onPickFromGallery();
            }
        } else if (requestCode == 2) {
            getTakePhoto().onPickFromGallery();
        } else {
            if (crop) {
                getTakePhoto().onPickMultipleWithCrop(requestCode, createSquareCropOptions());
            } else {
                getTakePhoto().onPickMultiple(requestCode);
            }
        }
    }
    /**
     * Opens the camera rather than the gallery and writes to a new timestamped cache file,
     * cropping to a square when crop is true.
     */
    public void pickPhoto(boolean crop) {
        File file = new File(getExternalCacheDir().getAbsolutePath(), System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        configureCompress(getTakePhoto());
        configureTakePhoto(getTakePhoto());
        if (crop) {
            getTakePhoto().onPickFromCaptureWithCrop(imageUri, createSquareCropOptions());
        } else {
            getTakePhoto().onPickFromCapture(imageUri);
        }
    }

    /**
     * Same as pickPhoto(false): a camera capture into a new cache file with no crop.
     */
    public void takeCameraPhoto() {
        File file = new File(getExternalCacheDir().getAbsolutePath(), System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        configureCompress(getTakePhoto());
        configureTakePhoto(getTakePhoto());
        getTakePhoto().onPickFromCapture(imageUri);
    }

    /**
     * Gallery pick with no crop, so no target file is created.
     */
    public void pickGalleryPhoto() {
        configureCompress(getTakePhoto());
        configureTakePhoto(getTakePhoto());
        getTakePhoto().onPickFromGallery();
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    private CropOptions createSquareCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // Equal aspect values give a 1:1 crop.
        builder.setAspectX(200).setAspectY(200);
        return builder.create();
    }

    private CropOptions createWideCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(300).setAspectY(200);
        return builder.create();
    }

    private void configureTakePhoto(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Enables TakePhoto's image correction option for every pick.
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    private void configureCompress(TakePhoto takePhoto) {
        CompressConfig.Builder builder = new CompressConfig.Builder();

        // The size limit is passed straight to TakePhoto; enableReserveRaw keeps the original file
        // alongside the compressed one.
        builder.setMaxSize(204800);
        builder.enableReserveRaw(true);
        CompressConfig compressConfig = builder.create();

        // The true argument asks TakePhoto to show its progress dialog while it compresses.
        takePhoto.onEnableCompress(compressConfig, true);

    }

    @Override
    public void takeSuccess(TResult result) {
        // Only the first image's compressed path is forwarded, so a multi-pick result reaches
        // onPhotoPicked as one file.
        onPhotoPicked(new File(result.getImages().get(0).getCompressPath()));
    }

    /**
     * Subclasses override this to receive the picked file; by default nothing happens.
     */
    protected void onPhotoPicked(File file) {
    }

    @Override
    public void takeCancel() {
        Toast.makeText(context, "您取消了操作", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto saves its state before super, matching the restore at the start of onCreate.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both UMShareAPI and TakePhoto.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a permission request is still in flight, so invokeParam is kept for
        // onRequestPermissionsResult to continue or drop that call.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the invokeParam saved in invoke to resume the pending TakePhoto operation.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    protected void onDestroy() {
        // Requests are cancelled with context as the tag, so this has to happen before context is
        // set to null at the end; the receiver is unregistered only if registerActions created
        // one.
        OkGo.getInstance().cancelTag(context);
        if (presenter != null) {
            presenter = null;
        }
        // A dialog still showing is dismissed before the activity goes away.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        swipeBackLayout = null;
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
        AppUtils.activityStack.remove(this);
        contentView = null;
        titleLayout =null;
        context = null;
        super.onDestroy();
    }

    /**
     * Depends on initTitleBar having found title_layout; otherwise getTitleLayout returns null.
     */
    protected void hideTitleBar() {
        getTitleLayout().setVisibility(View.GONE);
        findViewById(R.id.title_divider).setVisibility(View.GONE);
    }

    protected void showTitleDivider() {
        findViewById(R.id.title_divider).setVisibility(View.VISIBLE);
    }

    protected void initTitleBar() {
        try {

            // The placeholder is given the system status bar height, so content drawn under the
            // bar with LAYOUT_FULLSCREEN starts below it.
            statusBarView = findViewById(R.id.statusBar);
            statusBarView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.getStatusBarHeight(context)));

            titleLayout = (RelativeLayout) findViewById(R.id.title_layout);

            // statusBarReady is true only on API 21 and above, after initStatusBar or
            // setStatusBarColor. Below that the placeholder stays hidden.
            if (!statusBarReady) {
                statusBarView.setVisibility(View.GONE);
            }

            centerImage = (ImageView) titleLayout.findViewById(R.id.center_img);
            leftImage = (ImageView) titleLayout.findViewById(R.id.left_img);
            rightImage = (ImageView) titleLayout.findViewById(R.id.right_img);
            centerText = (TextView) titleLayout.findViewById(R.id.center_txt);
            rightText = (TextView) titleLayout.findViewById(R.id.right_txt);

            // By default a tap on the left image finishes the activity.
            showLeftImage(true);
        } catch (Exception e) {
        }
    }

    /**
     * colorId is a color resource id, not a color value, and it paints both the placeholder view
     * and the window status bar. On API 23 and above, white or transparent gets dark icons and any
     * other color gets light icons. On API 21 and 22, three manufacturers matched by
     * Build.MANUFACTURER each get their own icon or color handling. Below API 21 nothing changes.
     */
    public void setStatusBarColor(int colorId){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.statusBar).setBackgroundColor(getResources().getColor(colorId));
            findViewById(R.id.statusBar).setVisibility(View.VISIBLE);

            getWindow().setStatusBarColor(getResources().getColor(colorId));
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // On API 23 and above the setSystemUiVisibility calls below replace these flags
            // entirely, so LAYOUT_STABLE does not survive there.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                window.setNavigationBarColor(context.getColor(R.color.colorPrimary));
                if(colorId == R.color.colorWhite || colorId == R.color.transparent){
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }else{
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }else{
                if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                    if(colorId == R.color.colorWhite){
                        // For this manufacturer white becomes transparent_dialog_color, and that
                        // color is applied to the placeholder and the window.
                        colorId = R.color.transparent_dialog_color;
                    }
                    findViewById(R.id.statusBar).setBackgroundColor(getResources().getColor(colorId));
                    getWindow().setStatusBarColor(getResources().getColor(colorId));
                }

                if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
                    // Dark icons are chosen only for a white bar.
                    boolean dark = colorId == R.color.colorWhite ? true : false;
                    setOppoStatusBarDark(dark);
                }

                if (Build.MANUFACTURER.equalsIgnoreCase("meizu")) {
                    // The meaning is inverted compared with the branch above: dark mode for any
                    // color except white.
                    boolean dark = colorId == R.color.colorWhite ? false : true;
                    StatusBarUtils.setMeizuDarkMode(this, dark);
                }
            }
            statusBarReady = true;
        }

    }

    /**
     * Dark status bar icons for a light background, or light icons when false.
     */
    public void setStatusBarDarkFont(boolean dark) {
        // Delegates to setOppoStatusBarDark on every device, whatever its manufacturer.
        setOppoStatusBarDark(dark);
    }

    /**
     * Only toggles the placeholder view; the window flags are untouched.
     */
    public void setStatusBarVisible(boolean visible){
        if(visible){
            findViewById(R.id.statusBar).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.statusBar).setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the current window status bar color and sets only LAYOUT_FULLSCREEN, which replaces
     * earlier system UI flags such as LAYOUT_STABLE; manufacturer-specific tweaks follow, and any
     * exception is printed rather than thrown.
     */
    public void setTransparentStatusBar(){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                    findViewById(R.id.statusBar).setBackgroundColor(getResources().getColor(R.color.transparent_dialog_color));
                }

                if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
                    setOppoStatusBarDark(true);
                }

                if (Build.MANUFACTURER.equalsIgnoreCase("meizu")) {
                    StatusBarUtils.setMeizuDarkMode(this, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs before setContentView: on API 21 and above the status bar becomes transparent with
     * content laid out beneath it, and API 23 and above also gets dark icons through
     * LIGHT_STATUS_BAR.
     */
    protected void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                window.setNavigationBarColor(context.getColor(R.color.colorPrimary));

                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }else{
                if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                    window.setStatusBarColor(getResources().getColor(R.color.transparent_dialog_color));
                }

                if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
                    setOppoStatusBarDark(true);
                }
            }
            statusBarReady = true;
        }
    }


    /**
     * Reads the current system UI flags and sets or clears a single bit chosen by API level,
     * leaving the other bits as they are, so LAYOUT_FULLSCREEN set earlier survives. Below API 21
     * the flags are written back unchanged.
     */
    public void setOppoStatusBarDark(boolean dark) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = window.getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            flags = dark ? flags | 0x2000 : flags & ~0x2000;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags = dark ? flags | 0x0010 : flags & ~0x0010;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }


    /**
     * Builds the dialog without showing it: no title, no dimming, a transparent window, and an
     * animated loading image loaded through Glide with its source data cached on disk.
     */
    private void showLoadingDialog(Activity activity) {
        loadingDialog = new Dialog(activity);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCanceledOnTouchOutside(false);

        loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = View.inflate(context, R.layout.view_loading, null);

        ImageView loadingImage = (ImageView) view.findViewById(R.id.loading);
        Glide.with(this)
                .load(R.mipmap.loading)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(loadingImage);

        loadingDialog.setContentView(view);
        // On the listed screens the back key cannot dismiss the dialog; on all other screens it
        // cancels the dialog and triggers the cancel listener below.
        if (context instanceof WaitOperateListActivity || context instanceof ApplyActivity||
                context instanceof MyInfoActivity ||context instanceof OrderDetailsActivity ||
                context instanceof OrderDetailsActivity2 ||
                context instanceof AddCarDetailsNewActivity ||
                context instanceof JszInfoActivity ||
                context instanceof PersonInfoActivity2 ||
                context instanceof PersonInfoSijiWithFaceActivity ||
                context instanceof QualificationCertificateActivity ){
                loadingDialog.setCancelable(false);
        } else {
            loadingDialog.setCancelable(true);
        }


        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // On MainSijiActivity a cancel only logs, so the screen and its requests stay
                // alive; anywhere else it cancels this activity's OkGo requests and closes the
                // screen.
                if(context instanceof MainSijiActivity){
                    LogUtils.e("MainSijiActivity context:" + context.getClass().getName());
                    return;
                }
                LogUtils.e("context:" + context.getClass().getName());
                OkGo.getInstance().cancelTag(context);
                finish();
            }
        });
    }

    @Override
    public void showLoading() {
        // After onDestroy context is null, so calls that arrive late are ignored.
        if (context == null) {
            return;
        }

        LogUtils.d("onProgressStart:" + context.getClass().getName());
        try {
            // The dialog is shown only if it is not already showing; any exception from show is
            // printed, not thrown.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        // Skips the work once the activity is destroyed, since the dialog has already been
        // dismissed and cleared in onDestroy.
        if (isDestroyed()) {
            return;
        }

        if (context == null) {
            return;
        }

        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("onProgressEnd--in-activity "+context.getClass().getName());
    }

    /**
     * 广播监听事件
     *
     * @param actions
     */
    protected final void registerActions(String... actions) {
        // A null array is ignored. Each call registers the one shared receiver, created on first
        // use, with a new filter holding the given actions.
        if (actions == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        if (actionReceiver == null) {
            actionReceiver = new ActionReceiver();
        }
        registerReceiver(actionReceiver, filter);
    }


    /**
     * Called for each broadcast that has an action and matches a registered filter; it does
     * nothing unless a subclass overrides it.
     */
    protected void onReceiveAction(Context context, Intent intent) {
    }
}
