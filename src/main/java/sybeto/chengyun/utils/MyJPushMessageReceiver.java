/*
 * Receives JPush's results for tag, tag-check, alias and mobile-number operations. Each override
 * keeps the library's default handling by calling super first. It then logs the whole result
 * object, serialized to JSON with Gson, under the callback's name at error level.
 */
package sybeto.chengyun.utils;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        LogUtils.e("onTagOperatorResult", new Gson().toJson(jPushMessage));
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
        LogUtils.e("onCheckTagOperatorResult", new Gson().toJson(jPushMessage));
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        LogUtils.e("onAliasOperatorResult", new Gson().toJson(jPushMessage));
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
        LogUtils.e("onMobileNumberOperatorResult", new Gson().toJson(jPushMessage));
    }
}
