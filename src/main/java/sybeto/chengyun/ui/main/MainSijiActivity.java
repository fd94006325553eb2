/*
 * Runs the main screen: four bottom tabs bound to a ViewPager of fragments, plus the startup
 * checks around them. initViews drives startup in a fixed order: permission request, push
 * registration polling, keep-screen-on setup, pager and adapter creation, then the presenter's
 * startLocation, which calls back into setupTabs to fill the shared fragments list and build the
 * tab controller. After that it shows either a first-run guide or the update dialog. Granting
 * permissions triggers a one-shot location fix and a battery-optimization prompt, while denial
 * shows a settings dialog; onRestart repeats the request. One Handler holds the deferred tasks and
 * is cleared in onDestroy.
 */
package sybeto.chengyun.ui.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.lansabex.core.adapter.CoreFragmentAdapter;
import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.view.UpdateDialog;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.apkfuns.logutils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.internal.CustomItemLayout;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import rx.functions.Action1;

import sybeto.chengyun.R;
import sybeto.chengyun.base.AppInitializer;
import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.base.BaseActivity;
import sybeto.chengyun.base.MessageUtil;
import sybeto.chengyun.base.MyApplication;
import sybeto.chengyun.model.LocationRefreshEvent;
import sybeto.chengyun.ui.location.LocationManager;
import sybeto.chengyun.ui.main.graborder.GrabOrderFragment;
import sybeto.chengyun.ui.main.me.MeFragment;
import sybeto.chengyun.ui.main.order.OrderFragment;
import sybeto.chengyun.utils.DialogHelper;
import sybeto.chengyun.view.MyTabView;

/**
 * main activity
 */
public class MainSijiActivity extends BaseActivity implements MainSijiView {
    /**
     * Created on the first denial and reused afterwards, so repeated denials show the same dialog;
     * it is dismissed once all permissions are granted.
     */
    AlertDialog permissionDialog;
    /**
     * Static, so every instance of the activity shares it; set true when showUpdateDialog builds
     * the dialog and cleared when the dialog reports cancel or that the app is already current.
     */
    public static boolean updateShowing = false;
    /**
     * Null until showUpdateDialog runs; getUpdateDialog hands it out.
     */
    UpdateDialog updateDialog;
    /**
     * Main-thread handler for the push-registration polling runnable and networkCheckTask;
     * onDestroy clears everything queued on it.
     */
    Handler handler = new Handler();
    private PageNavigationView tabLayout;
    private ViewPager contentPager;
    private CoreFragmentAdapter pagerAdapter;
    private MeFragment meFragment;
    private GrabOrderFragment grabOrderFragment;
    private OrderFragment orderFragment;
    private CallRecordFragment callRecordFragment;
    /**
     * Null until setupTabs builds the navigation, and the guide callback in initViews selects
     * through it. setupTabs runs first because the presenter's startLocation calls it.
     */
    private NavigationController tabController = null;
    /**
     * Status bar colour restored whenever the first tab is selected.
     */
    private int backgroundColor = R.color.colorWhite;
    /**
     * Keeps the battery-optimization request to at most once per activity instance, even though
     * permissions are requested again on every restart.
     */
    private boolean batteryPrompted = false;
    /**
     * Checks connectivity first and location services second, returning after showing a dialog, so
     * at most one dialog appears per run. Both dialogs are non-cancelable, so the user has to pick
     * a button.
     */
    private Runnable networkCheckTask = new Runnable() {
        @Override
        public void run() {
            if (!AppInitializer.isNetworkAvailable(context)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("网络链接不可用");
                builder.setCancelable(false);
                builder.setPositiveButton("去打开网络", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Declining to turn on the network closes the activity.
                        finish();
                    }
                });
                builder.create().show();
                return;
            }
            if (!AppUtils.isLocationEnabled(context)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("请开启系统定位服务,获得精准服务信息");
                builder.setCancelable(false);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Declining location services stores an empty AMapLocation as the app-wide
                        // location, giving later readers a non-null value instead of no fix at
                        // all.
                        MyApplication.setLocation(new AMapLocation(""));
                    }
                });
                builder.create().show();
                return;
            }
        }
    };
    /**
     * The same list instance goes to the pager adapter in initViews, and setupTabs clears and
     * refills it. Its order must therefore match the tab order (grab orders, orders, call records,
     * me), because the listener switches on those indexes.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Reset to 0 in setupTabs; the listener's keep-screen-on and call-record branches test it.
     */
    private int currentTab = 0;
    /**
     * Runs on every tab switch. It first clears keep-screen-on when the open_light preference is
     * on, then pulses the selected icon, then applies per-tab status bar colours and side effects.
     * Example: with open_light on and currentTab 0, choosing tab 1 clears the flag and adds it
     * back, while choosing tab 3 leaves the screen free to sleep.
     */
    OnTabItemSelectedListener tabSelectedListener = new OnTabItemSelectedListener() {
        @Override
        public void onSelected(int index, int oldIndex) {
            if ((Boolean) SpUtils.get(MainSijiActivity.this, "open_light", true))
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            animateTab(index);
            switch (index) {
                case 0:
                    setStatusBarColor(backgroundColor);
                    setStatusBarVisible(true);
                    if (currentTab == 0 && (Boolean) SpUtils.get(MainSijiActivity.this, "open_light", true))
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // Counts each home-tab selection as an analytics event.
                    MobclickAgent.onEvent(context, "home_clickrate");
                    break;
                case 1:
                    if (currentTab == 0 && (Boolean) SpUtils.get(MainSijiActivity.this, "open_light", true))
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    setStatusBarColor(R.color.colorWhite);
                    break;
                case 2:
                    if (currentTab == 0) {
                        setStatusBarColor(R.color.colorWhite);
                        // Moving to the call-record tab while currentTab is 0 also calls
                        // stopRefresh on that fragment.
                        callRecordFragment.stopRefresh();
                    } else {
                        setStatusBarColor(R.color.colorWhite);
                    }
                    break;
                case 3:
                    setStatusBarColor(R.color.colorWhite);
                    // Every selection of the last tab calls buildCropOptions on the me fragment
                    // again.
                    meFragment.buildCropOptions();
                    break;
            }
        }

        @Override
        public void onRepeat(int index) {

        }
    };

    /**
     * Used by createPresenter; the presenter keeps this activity as its view, which lets
     * startLocation call setupTabs back.
     */
    public MainSijiPresenter buildPresenter() {
        return new MainSijiPresenter(this);
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, so pressing back here never
        // destroys the activity or its fragments.
        moveTaskToBack(true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Asking again after the user returns, for example from the app-details settings page,
        // picks up newly granted permissions and dismisses the permission dialog.
        requestPermissions(); // restart check the permission
    }

    @Override
    protected void onResume() {
        super.onResume();
        grabOrderFragment.onResume();


    }

    /**
     * Opens the system screen that asks to exempt this app from battery optimization, only when it
     * is not already exempt and only once per instance. It shows no dialog of its own, and the
     * caller catches any exception.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void showLoadingDialog(Activity context) throws Exception {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean hasIgnored = pm.isIgnoringBatteryOptimizations(context.getPackageName());
        if (!hasIgnored && !batteryPrompted) {
            batteryPrompted = true;
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            startActivity(intent);
        }
    }

    private void requestPermissions() {
        LogUtils.e("permission==");
        // RxPermissions folds the five results into one boolean that is true only when all are
        // granted, so a single denial sends the whole request to the else branch.
        RxPermissions rxPermissions = RxPermissions.getInstance(this);
        LogUtils.e("per=======" + rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE));
        rxPermissions
                .request(
                        Manifest.permission.READ_PHONE_STATE
                        , Manifest.permission.CAMERA
                        , Manifest.permission.ACCESS_FINE_LOCATION
                        , Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).subscribe(granted -> {
            if (granted) {
                // Drops any queued network check before the location request starts.
                handler.removeCallbacks(networkCheckTask);
                if (permissionDialog != null && permissionDialog.isShowing())
                    permissionDialog.dismiss();
                LocationManager.requestLocationOnce(context, new LocationManager.LocationLogListener() {
                    @Override
                    public void onLocationChanged(AMapLocation receiveLocation) {
                        // The AdCode is stored on every callback. A fix whose latitude is exactly
                        // 0.0 is neither saved as the app location nor posted on EventBus, so the
                        // previous location stays in place.
                        SpUtils.put(context, "AdCode", receiveLocation.getAdCode());
                        if (receiveLocation.getLatitude() == 0.0) {
                        } else {
                            MyApplication.setLocation(receiveLocation);
                            EventBus.getDefault().post(new LocationRefreshEvent(receiveLocation));
                        }
                    }
                });
                // The battery-optimization APIs exist only from API 23, which is why this call is
                // guarded and the method is annotated.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        showLoadingDialog((Activity) context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Built only once. Its single button opens this app's details page in system
                // settings, where permissions can be granted by hand.
                if (permissionDialog == null) {
                    permissionDialog = new AlertDialog.Builder(this).create();
                    permissionDialog.setMessage("获取手机状态/相机/定位/读写权限");
                    permissionDialog.setCancelable(false);
                    permissionDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确认", (dialog, which) -> {
                                openAppSettings(this);
                            }
                    );
                    permissionDialog.setTitle("请赋予快达通权限");
                }
                permissionDialog.show();

            }
        });
    }

    @Override
    protected void onReceiveAction(Context context, Intent intent) {
        super.onReceiveAction(context, intent);
    }

    /**
     * The package: URI picks which app's details page opens, here the one belonging to the given
     * context.
     */
    public void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void initViews() {
        LogUtils.e("mina===");
        MessageUtil.init(this);
        requestPermissions();
        // Polls for the push registration ID. When the ID is non-empty it is saved under "rid",
        // the runnable removes itself and the ID is posted to the server. Otherwise the runnable
        // re-queues itself after 1000 * 300 ms, i.e. every five minutes, until an ID appears or
        // onDestroy clears the handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("--->11111=======");
                String rid = JPushInterface.getRegistrationID(MainSijiActivity.this);
                LogUtils.e("--->22222=======");
                if (rid.length() != 0) {
                    LogUtils.e("--->333333=======");
                    SpUtils.put(MainSijiActivity.this, "rid", rid);
                    handler.removeCallbacks(this);
                    OkGo.<String>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/saveJpushRegid")
                            .params("registration_id", rid)
                            .execute(new ApiCallback<String>(MainSijiActivity.this, false) {
                            });
                } else {
                    LogUtils.e("--->5555555=======");
                    handler.postDelayed(this, 1000 * 300);
                }
            }
        });
        // Defaults to true when the preference was never set, so the screen stays on unless the
        // user turned it off.
        boolean open_light = (boolean) SpUtils.get(this, "open_light", true);
        if (open_light)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        hideTitleBar();
        setStatusBarColor(R.color.colorWhite);
        tabLayout = (PageNavigationView) findViewById(R.id.main_tabLayout);
        contentPager = (ViewPager) findViewById(R.id.main_content);
        // A limit of 3 with four pages keeps every fragment alive, so switching tabs does not
        // recreate them.
        contentPager.setOffscreenPageLimit(3);
        // The adapter holds the fragments list, still empty here; setupTabs fills it and calls
        // notifyDataSetChanged. The presenter call right after needs both the pager and this
        // adapter, so these lines must stay before it.
        pagerAdapter = new CoreFragmentAdapter(getSupportFragmentManager(), fragments);
        contentPager.setAdapter(pagerAdapter);
        ((MainSijiPresenter) presenter).startLocation(this);
        // The flag defaults to false, so the guide appears when it was never stored. The guide
        // callback with index 0 jumps to the me tab without showing the update dialog. Any other
        // index plays the teaching video and then shows the update dialog. When the flag is set,
        // the update dialog is shown directly, and a JSONException from it is only logged.
        boolean index_guide_showed = (boolean) SpUtils.get(context, "index_guide_showed", false);
        if (!index_guide_showed) {
            DialogHelper.showSourceGuideDialog(this, true, new DialogHelper.GuideCallback() {
                @Override
                public void onGuideAction(int index) {
                    LogUtils.e("+====0===" + index);
                    if (index == 0) {
                        tabController.setSelect(3);
                    } else {
                        meFragment.showTeachingVideo("main");
                        try {
                            showUpdateDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            try {
                showUpdateDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Rebuilds the navigation from scratch. It clears the shared list, builds four tab items,
     * creates one fragment per tab in the same order, selects the requested index, and then links
     * controller and pager. The selection listener is attached last, after the initial selection
     * and any "refresh" jump.
     */
    @Override
    public void setupTabs(int index) {
        currentTab = 0;
        fragments.clear();
        tabController =
                tabLayout
                        .custom()
                        .addItem(createTab(R.drawable.ic_tab_qiangdan, R.drawable.ic_tab_qiangdan_checked, "首页"))
                        .addItem(createTab(R.drawable.ic_tab_order_source, R.drawable.ic_tab_order_source_checked, "订单"))
                        .addItem(createTab(R.drawable.ic_tab_record, R.drawable.ic_tab_record_checked, "通话记录"))
                        .addItem(createTab(R.drawable.ic_tab_mine, R.drawable.ic_tab_mine_checked, "我的"))
                        .build();


        grabOrderFragment = GrabOrderFragment.newInstance(0);
        meFragment = MeFragment.newInstance();
        orderFragment = OrderFragment.newInstance();
        callRecordFragment = CallRecordFragment.newInstance();
        fragments.add(grabOrderFragment);
        fragments.add(orderFragment);
        fragments.add(callRecordFragment);
        fragments.add(meFragment);
        contentPager.setCurrentItem(index);
        pagerAdapter.notifyDataSetChanged();
        tabController.setSelect(index);
        // An intent carrying the "refresh" extra opens on the me tab (index 3) with the primary
        // status bar colour, overriding the requested index.
        if (getIntent().hasExtra("refresh")) {
            try {
                contentPager.setCurrentItem(3);
                tabController.setSelect(3);
                setStatusBarColor(R.color.colorPrimary);
                meFragment.buildCropOptions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tabController.setupWithViewPager(contentPager);
        tabController.addTabItemSelectedListener(tabSelectedListener);
    }

    /**
     * Null before initViews creates the pager.
     */
    public ViewPager getContentPager() {
        return contentPager;
    }

    /**
     * Looks the tab view up by index inside the first child of the navigation view, so position
     * must be 0–3. The scale value is 1 + 0.2·sin(2π·2.2·t) over 600 ms, around the icon's centre.
     * The icon reaches 1.2× at t≈0.11, shrinks to 0.8× at t≈0.34, and is near 1.19× when the
     * animation ends and the view returns to normal size.
     */
    private void animateTab(int position) {
        CustomItemLayout tabLayoutGroup = (CustomItemLayout) tabLayout.getChildAt(0);
        View tabItem = tabLayoutGroup.getChildAt(position);
        ImageView iconView = (ImageView) tabItem.findViewById(R.id.icon);
        ScaleAnimation animation = new ScaleAnimation(
                1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new CycleInterpolator(2.2f));
        animation.setDuration(600);
        iconView.startAnimation(animation);
    }

    /**
     * Returns null until showUpdateDialog has run.
     */
    public UpdateDialog getUpdateDialog() {
        return updateDialog;
    }

    /**
     * The listener handles three outcomes. cancel and isNew both clear updateShowing and post a
     * LocationRefreshEvent carrying the default location, so subscribers refresh once the update
     * step is over. JSONException propagates to initViews, which logs it.
     */
    private void showUpdateDialog() throws JSONException {
        updateShowing = true;
        updateDialog = new UpdateDialog(context, new UpdateDialog.UpdateListener() {
            @Override
            public void update(String path, boolean force) {
                // Storage permission is requested again before any file work, because the APK
                // lives on external storage; denial only shows a toast.
                RxPermissions.getInstance(context)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                onPermissionResult(aBoolean);
                            }

                            public void onPermissionResult(Boolean granted) {
                                if (granted) {
                                    // Any exception while reading the cached archive also leads to
                                    // a fresh download, so a damaged file does not block updating.
                                    // Example: a cached version code of 120 against an installed
                                    // 118 with matching signatures installs directly, while a
                                    // cached 118 or a different signer downloads again.
                                    File apkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/temp/" + "kuaidatong_cy.apk");
                                    if (apkFile.exists()) {
                                        try {
                                            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                                            // A cached APK is installed only if its version code
                                            // is above the installed one and its signatures
                                            // match; otherwise a fresh download starts.
                                            if (info.versionCode > AppUtils.getVersionCode(context)
                                                    && hasMatchingSignature(context, apkFile.getAbsolutePath())) {
                                                AppUtils.installApk(apkFile.getAbsolutePath(), context);
                                            } else {

                                                UpdateDialog.downloadApk(context, path, force);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            UpdateDialog.downloadApk(context, path, force);
                                        }
                                    } else {
                                        UpdateDialog.downloadApk(context, path, force);
                                    }
                                } else {
                                    ToastUtils.show(context, "未能获取到存储权限，下载失败");
                                }
                            }
                        });


            }

            @Override
            public void cancel() {
                updateShowing = false;
                try {
                    EventBus.getDefault().post(new LocationRefreshEvent(MyApplication.getDefaultLocation()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void isNew() {
                updateShowing = false;
                try {
                    EventBus.getDefault().post(new LocationRefreshEvent(MyApplication.getDefaultLocation()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void downloadApk(String path, boolean force) {
        File file = new File(this.getExternalCacheDir().getAbsolutePath() + "/temp");
        if (!file.exists()) {
            file.mkdirs();
        }
        OkGo.<File>get(path)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new FileCallback(file.getAbsolutePath(), "kuaidatong.apk") {
                    ProgressDialog progressDialog;

                    @Override
                    public void onSuccess(Response<File> response) {
                        if (response.body() == null || response.body().length() <= 0) {
                            return;
                        }
                        if (!hasMatchingSignature(context, response.body().getAbsolutePath())) {
                            response.body().delete();
                            return;
                        }
                        AppUtils.installApk(response.body().getAbsolutePath(), context);
                        finish();
                    }

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMax(100);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setCancelable(!force);
                        progressDialog.setIcon(R.mipmap.ic_lancher_mi_driver);
                        progressDialog.setTitle("下载中...");
                        progressDialog.show();
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // On failure the download URL is handed to AppUtils.openBrowser.
                        AppUtils.openBrowser(context, path);
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        progressDialog.setProgress((int) ((progress.currentSize * 100) / progress.totalSize));
                    }
                });
    }

    /**
     * Returns true only when the archive parses, declares this app's package name and carries
     * exactly the same set of signatures as the installed app. Comparing HashSets ignores order
     * and duplicates. Missing or empty signature arrays, a different package, or any exception all
     * give false.
     */
    private static boolean hasMatchingSignature(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            if (!context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds one bottom-tab item from the unchecked icon, the checked icon and the label.
     */
    private BaseTabItem createTab(int resId, int checkedResId, String name) {
        MyTabView item = new MyTabView(this);
        item.initialize(resId, checkedResId, name);
        return item;
    }

    /**
     * Every result goes to the photo helper first. Only a successful result with request code 32
     * also calls buildCropOptions on the me fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 32:
                    meFragment.buildCropOptions();
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_siji;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Removes the polling runnable and any other queued task so none runs after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private interface Callback {
        void onFinish();

        void onResult(boolean isWritable);
    }


}
