/*
 * Static helpers used across the app: order status labels, car type name lookup from a JSON asset,
 * soft keyboard show and hide, truncating number and distance formatting, wait-time, countdown and
 * clock formatting from seconds, a web-link share through Umeng, and raw asset reading. Apart from
 * the public static fields the methods keep no shared state. Each call builds its own Gson,
 * DecimalFormat or SimpleDateFormat. getCarTypeName reads its data through readCargoTypeJson, and
 * formatRemaining hands its result to formatDuration.
 */
package sybeto.chengyun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import sybeto.chengyun.R;
import sybeto.chengyun.model.CartypeModel;

/**
 * 静态资源保存
 */
public class CommonUtils {
    public static final long serverCode = 205029L;
    /**
     * 订单状态
     */
    public static String[] orderStatusNames = {"待接单", "待装货", "待收货", "待评价", "待评价", "已评价", "已评价", "待联系", "已取消", "运送中", "待结清", "待收费", "待联系"};

    /**
     * Maps status codes in steps of 10 from 10 to 120 to display labels. 60 and 70 share a label,
     * as do 80 and 90. Any other code, 110 included, falls back to the order-details label.
     */
    public static String orderStatusText(int status){
        switch (status){
            case 30: return "待装货";
            case 120: return "待司机接单";
            case 10: return "待接单";
            case 40: return "待卸货";
            case 80: return "已评价";
            case 90: return "已评价";
            case 50: return "待收货";
            case 60: return "待评价";
            case 70: return "待评价";
            case 20: return "待分配";
            case 100: return "已取消";
            default: return "订单详情";
        }
    }

    //JSON解析 获取车型名
    static String getCarTypeName(Context context, String cartype) {
        // Parses the whole cargo_type asset on every call and returns the name of the first entry
        // whose id equals cartype. It returns null when no entry matches or when reading the asset
        // throws IOException.
        String name = null;
        try {

            Gson gson = new Gson();
            List<CartypeModel> sourceList = gson.fromJson(readCargoTypeJson(context), new TypeToken<List<CartypeModel>>() {
            }.getType());
            for (CartypeModel r : sourceList) {
                if (r.id.equals(cartype)) {
                    return r.name;
                }
            }
            // Reached only when no id matched; it logs how many entries were parsed.
            com.apkfuns.logutils.LogUtils.e("sourceList==" + sourceList.size());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return name;
    }

    private static String readCargoTypeJson(Context context) throws IOException {
        // Reads the asset as UTF-8 and joins the lines with no separator. Line breaks are dropped,
        // which JSON tolerates because a newline there is only whitespace between tokens.
        InputStreamReader inputReader = new InputStreamReader(
                context.getResources().getAssets().open("cargo_type"), "utf-8");
        BufferedReader bufReader = new BufferedReader(inputReader);
        try {
            String line = "";
            StringBuilder result = new StringBuilder();
            while ((line = bufReader.readLine()) != null)
                result.append(line);
            return result.toString();
        } finally {
            // Closing the BufferedReader also closes the wrapped reader and the asset stream, and
            // the finally block does this even when a read throws.
            bufReader.close();
        }
    }

    /**
     * 隐藏键盘
     *
     * @param context 上下文
     * @param v       隐藏时聚焦的控件
     */
    public static void hideKeyboard(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow runs only when isActive reports true. The view's window token
        // selects the window whose keyboard is hidden.
        boolean isOpen = imm.isActive();//isOpen若返回true，则表示输入法打开
        if (isOpen) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);//强制隐藏键盘
        }
    }

    /**
     * 显示键盘
     *
     * @param v 显示输入法的控件
     */
    public static void showKeyboard(Context context, View v) {
        //打开软键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    /**
     * double 保留2位小数(不进位)
     */
    public static String formatTwoDecimals(double d) {
        // RoundingMode.DOWN truncates toward zero, and the "0.00" pattern keeps a leading zero and
        // exactly two digits: 3.149 gives "3.14", -3.149 gives "-3.14", and 0.5 gives "0.50".
        DecimalFormat format = new DecimalFormat("0.00");
        format.setRoundingMode(RoundingMode.DOWN);
        return format.format(d);
    }

    /**
     * double 保留1位小数(不进位)
     */
    public static String formatOneDecimal(double d) {
        // Same truncation with one digit: 2.99 gives "2.9" and 7 gives "7.0".
        DecimalFormat format = new DecimalFormat("0.0");
        format.setRoundingMode(RoundingMode.DOWN);
        return format.format(d);
    }

    /**
     * 友盟分享到微信
     *
     * @param url         url 网址
     * @param title       标题
     * @param description 描述
     */
    public static void shareToWeixin(Context context, String url, String title, String description) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setDescription(description);//描述

        web.setThumb(new UMImage(context, R.mipmap.ic_launcher));//缩略图(图标)
        // The context is cast to Activity, so any other Context type throws ClassCastException.
        // The launcher icon serves as the thumbnail.
        new ShareAction((Activity) context).withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .share();

    }

    /**
     * 保留两位小数 超过1000为公里
     *
     * @param distance 距离
     */
    public static String formatDistance(double distance) {
        // Values of 1000 or more are divided by 1000 and get the kilometre suffix; smaller values
        // keep the metre suffix, which has a trailing space. The ".00" pattern has no leading
        // zero, so 1500 gives "1.50" km and 0.5 gives ".50" m.
        boolean b = distance >= 1000;

        if (b) {
            distance /= 1000;
        }

        return new DecimalFormat(".00").format(distance) + (b ? "公里" : "米 ");
    }


    /**
     * 构建等待时间
     *
     * @param seconds           等待时间long
     * @param freeWaitTimeDescr 免费等候时长描述
     * @return 时间字符串与描述
     */
    public static String[] buildWaitTime(long seconds, String freeWaitTimeDescr) {

        StringBuffer descrBuffer = new StringBuffer();
        int hour;
        int minute;
        int second;

        // Negative input means free waiting time is left. Java integer division and remainder
        // truncate toward zero, so every part comes out negative and is negated. For -3725: hour
        // -(-1)=1, minute -((-62)%60)=2, second -(-5)=5, giving "01:02:05".
        if (seconds < 0) {//负数(未超时)
            descrBuffer.append("免费等候时长剩余");
            hour = (int) -(seconds / 3600);//总小时
            minute = (int) -((seconds / 60) % 60);//秒转成剩余小时为分钟
            second = (int) -(seconds % 60);//秒转成剩余分钟为秒
        } else {//超时
            descrBuffer.append("超时等候时长");
            hour = (int) (seconds / 3600);//秒转成小时
            minute = (int) ((seconds / 60) % 60);//秒转成剩余小时为分钟
            second = (int) (seconds % 60);//秒转成剩余分钟为秒

        }

        // The time string starts with the status prefix. Each part of 9 or less gets a leading
        // zero, and hours above 99 print in full.
        String time = descrBuffer.append(hour <= 9 ? "0" + hour : hour)
                .append(":")
                .append(minute <= 9 ? "0" + minute : minute)
                .append(":")
                .append(second <= 9 ? "0" + second : second)
                .toString();

        // Second element: while time remains, the free-wait description follows a comma and an
        // "after exceeding" phrase; once overtime, it sits in parentheses.
        String descr = (seconds < 0 ? ("," + "超出后" + freeWaitTimeDescr) : ("(" + freeWaitTimeDescr + ")"));


        return new String[]{time, descr};
    }


    /**
     * 格式化  小时：分钟：秒
     */
    public static String formatRemaining(long time) {
        // time is a Unix timestamp in seconds, and the result is what is left of a 259200-second
        // (3-day) window starting then. For after=100000: 259200-100000=159200, which gives
        // "44:13:20".
        long days = 86400 * 3;//3天的秒数

        long after = (System.currentTimeMillis() / 1000) - time;
        boolean b = days <= after;//是否超过三天

        if (b) {
            // The expired value uses full-width colons, unlike the ASCII colons that
            // formatDuration returns.
            return "00：00：00";
        } else {//未超过三天

            time = days - after;//剩余时间

            com.apkfuns.logutils.LogUtils.e("DES:after:" + time);

            return formatDuration(time);
        }
    }

    /**
     * @param duration 时长 秒
     * @return 时、分、秒字符串
     */
    public static String formatDuration(long duration) {
        // Hours are not wrapped at 24, so 90000 seconds gives "25:00:00"; the first two parts are
        // padded below 10.
        long hour = duration / 3600;
        long hourOther = duration % 3600;

        long minute = hourOther / 60;
        long second = hourOther % 60;

        return new StringBuilder()
                .append(hour < 10 ? "0" + hour : hour)
                .append(":")
                .append(minute < 10 ? "0" + minute : minute)
                .append(":")
                .append(second < 10 ? "0" + second : second)
                .toString();
    }

    /**
     * 把时间单位秒，转换成时分秒格式字符串
     * @param time 秒
     */
    public static String formatClock(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        // Formats the seconds as a time of day in UTC, so it wraps every 24 hours: 90000 gives
        // "01:00:00". A new SimpleDateFormat per call avoids sharing that non-thread-safe class.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(time * 1000);
    }


    /**
     * 读取asset目录下文件。
     *
     * @return content
     */
    public static byte[] readAssetBytes(Context _context, String _folder, String _assetsFile) {
        // Opens folder/file, or just the file name when folder is null. It sizes the buffer from
        // available(), reads once, and returns null if any exception is thrown.
        AssetManager am = _context.getAssets();
        byte[] content = null;
        try {
            InputStream stream = null;
            if (_folder != null) {
                stream = am.open(_folder + "/" + _assetsFile);
            } else {
                stream = am.open(_assetsFile);
            }
            try {
                content = new byte[stream.available()];
                stream.read(content);
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

}
