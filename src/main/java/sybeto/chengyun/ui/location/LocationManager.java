/*
 * Gets device positions from the AMap location client and passes them on. requestLocationOnce
 * builds a throwaway client for a single high-accuracy fix with address, hands the result to a
 * listener, then stops and destroys that client. startNotify on the singleton schedules a Handler
 * task that runs after 1 s and then every 3 minutes. Each run requests one fix and, on success,
 * stores the ad code and calls handleLocation. handleLocation saves latitude and longitude,
 * updates MyApplication, uploads the point and posts a LocationRefreshEvent.
 */
package sybeto.chengyun.ui.location;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.lansabex.core.utils.DistanceUtil;
import cn.lansabex.core.utils.SpUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.apkfuns.logutils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import sybeto.chengyun.base.MyApplication;
import sybeto.chengyun.model.LocationRefreshEvent;
import sybeto.chengyun.ui.main.MainSijiPresenter;

public class LocationManager {

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation happen once across threads.
     */
    private static class InstanceHolder {
        private static final LocationManager instance = new LocationManager();
    }

    public static LocationManager getInstance() {
        return LocationManager.InstanceHolder.instance;
    }

    private LocationManager() {

    }

    /**
     * Static and independent of the singleton; every call builds and configures a new client.
     */
    public static void requestLocationOnce(Context context, LocationLogListener listener) {
        LogUtils.e("requestLocationJustOne " + context.getClass().getName());
        final AMapLocationClient mLocationClient = new AMapLocationClient(context);
        //声明AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = null;
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setGpsFirst(false);
        // HTTP timeout in milliseconds: 30000 ms is 30 s.
        mLocationOption.setHttpTimeOut(30000);
        //获取一次定位结果
        mLocationOption.setOnceLocation(true);
        mLocationOption.setNeedAddress(true);
        //获取最近精度最高的一次定位结果
        mLocationOption.setOnceLocationLatest(true);
        // Set through a static method on the option class, so it applies to every AMap client in
        // the process, not only this one.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mLocationOption.setSensorEnable(false);
        mLocationOption.setWifiScan(true);
        mLocationOption.setLocationCacheEnable(true);
        mLocationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //设置定位回调监听
        final LocationLogListener target = listener;
        mLocationClient.setLocationListener(new com.amap.api.location.AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation loc) {
                // The finally block stops and destroys the client even if the listener throws, so
                // each one-shot client is released after its first callback.
                try {
                    target.onLocationChanged(loc);
                } finally {
                    mLocationClient.stopLocation();
                    mLocationClient.onDestroy();
                }
            }
        });
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Created without a Looper argument, so it binds to the thread that first calls getInstance,
     * and that thread must have a Looper or the constructor throws.
     */
    private Handler handler = new Handler();

    /**
     * Each call starts its own self-repeating chain on the shared handler.
     */
    public void startNotify(final Context context) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Overrides the logging listener so a successful fix is stored and uploaded
                // instead of written to the log as a report.
                requestLocationOnce(context, new LocationLogListener() {
                    // 保存并上传定位结果，不输出日志
                    @Override
                    public void onLocationChanged(AMapLocation loc) {
                        // An error code of 0 is AMap's success value. Null or failed results are
                        // dropped, and the next attempt is the next scheduled run.
                        if (loc == null || loc.getErrorCode() != 0) {
                            return;
                        }
                        LogUtils.e("requestLocation " + loc.getAddress());
                        SpUtils.put(context, "AdCode", loc.getAdCode());
                        handleLocation(loc, context);
                    }
                });

                // Reschedules this runnable 3 * 60 * 1000 = 180000 ms later. The delay counts from
                // the request, not from when the result arrives.
                handler.postDelayed(this, 3 * 60 * 1000);
            }
        }, 1000);
    }

    /**
     * Default listener that only logs. Its report lists coordinates and address on success or the
     * error details on failure, followed by the quality report in both cases.
     */
    public static class LocationLogListener implements com.amap.api.location.AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                Log.e("onLocationChanged==", loc.getAddress());
                Log.e("ErrorCode()==", loc.getErrorCode() + "");
                //解析定位结果
                StringBuffer sb = new StringBuffer();
                if (loc.getErrorCode() == 0) {
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + loc.getLocationType() + "\n");
                    sb.append("经    度    : " + loc.getLongitude() + "\n");
                    sb.append("纬    度    : " + loc.getLatitude() + "\n");
                    sb.append("精    度    : " + loc.getAccuracy() + "米" + "\n");
                    sb.append("提供者    : " + loc.getProvider() + "\n");

                    sb.append("速    度    : " + loc.getSpeed() + "米/秒" + "\n");
                    sb.append("角    度    : " + loc.getBearing() + "\n");
                    // 获取当前提供定位服务的卫星个数
                    sb.append("星    数    : " + loc.getSatellites() + "\n");
                    sb.append("国    家    : " + loc.getCountry() + "\n");
                    sb.append("省            : " + loc.getProvince() + "\n");
                    sb.append("市            : " + loc.getCity() + "\n");
                    sb.append("城市编码 : " + loc.getCityCode() + "\n");
                    sb.append("区            : " + loc.getDistrict() + "\n");
                    sb.append("区域 码   : " + loc.getAdCode() + "\n");
                    sb.append("地    址    : " + loc.getAddress() + "\n");
                    sb.append("兴趣点    : " + loc.getPoiName() + "\n");
                    //定位完成的时间
                    sb.append("定位时间: " + loc.getTime() + "\n");
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + loc.getErrorCode() + "\n");
                    sb.append("错误信息:" + loc.getErrorInfo() + "\n");
                    sb.append("错误描述:" + loc.getLocationDetail() + "\n");
                }
                sb.append("***定位质量报告***").append("\n");
                // The quality report is read for successful and failed fixes alike.
                sb.append("* WIFI开关：").append(loc.getLocationQualityReport().isWifiAble() ? "开启" :
                        "关闭").append("\n");
                sb.append("* GPS星数：").append(loc.getLocationQualityReport().getGPSSatellites()).append("\n");
                sb.append("* 网络类型：" + loc.getLocationQualityReport().getNetworkType()).append("\n");
                sb.append("* 网络耗时：" + loc.getLocationQualityReport().getNetUseTime()).append("\n");
                sb.append("****************").append("\n");
                String result = sb.toString();
                Log.d("gaode==", "定位成功，" + result);
            } else {
                Log.d("gaode=", "定位失败，loc is null");
            }
        }
    }

    /**
     * Must be given a non-null fix, since it reads coordinates immediately; the startNotify path
     * checks for null and errors before calling it.
     */
    public static void handleLocation(AMapLocation loc, final Context context) {

        double newLat = loc.getLatitude();
        double newLng = loc.getLongitude();
        // "0" is the fallback when nothing is saved yet or the read throws, so the first run
        // measures distance from latitude 0, longitude 0.
        String lastLng = "0";
        String lastLat = "0";
        try {
            lastLat = (String) SpUtils.get(context, "lat", "0");
            lastLng = (String) SpUtils.get(context, "lng", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.i("address" + ":" + "newLng:" + newLng + ",newLat:" + newLat + ",lastLng:" + lastLng + ",lastLat:" + lastLat);
        // Arguments go longitude before latitude for each point. A saved value that is not numeric
        // makes Double.valueOf throw. The distance is only logged and does not decide whether to
        // upload.
        double dis = DistanceUtil.getInstance().getDistance(newLng, newLat, Double.valueOf(lastLng),
                Double.valueOf(lastLat));
        LogUtils.i("DISTANCE:" + dis);

        MyApplication.setLocation(loc);
        LogUtils.e("location:upload:====>" + loc.getCity() + "--:" + loc.getLongitude() + "," + loc.getLatitude() + "");
        // Saved as strings to match the String cast on read, and only after the comparison above,
        // so the next run compares against this fix.
        SpUtils.put(context, "lat", "" + newLat);
        SpUtils.put(context, "lng", "" + newLng);
        // Uploads on every successful fix, however small the distance moved.
        MainSijiPresenter.uploadPosition(context, newLat, newLng, loc.getCity(), loc.getAddress());
        EventBus.getDefault().post(new LocationRefreshEvent(loc));
    }

}
