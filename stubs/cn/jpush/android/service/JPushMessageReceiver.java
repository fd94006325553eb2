// Stand-in for JPush 3.x (cn.jpush.android), not served by any registry: receiver for operation results.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

/**
 * Hands a JPushMessage (extra "message") to the callback named by the extra "operation": tag,
 * check_tag, alias or mobile_number.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra("message");
        String operation = intent.getStringExtra("operation");
        if (!(message instanceof JPushMessage) || operation == null) {
            return;
        }
        JPushMessage jPushMessage = (JPushMessage) message;
        switch (operation) {
            case "tag":
                onTagOperatorResult(context, jPushMessage);
                break;
            case "check_tag":
                onCheckTagOperatorResult(context, jPushMessage);
                break;
            case "alias":
                onAliasOperatorResult(context, jPushMessage);
                break;
            case "mobile_number":
                onMobileNumberOperatorResult(context, jPushMessage);
                break;
            default:
                break;
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
