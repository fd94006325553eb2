/*
 * Gives the push SDK's GTIntentService callbacks a concrete subclass. Because every override body
 * is empty, client ids, transmitted payloads, online-state changes, command results and
 * notification arrivals or clicks all end here without being stored or forwarded.
 */
package sybeto.chengyun.utils;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 继承 GTIntentService 接收来自个推的回调，各回调均为空实现
 */
public class PushIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {}

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {}

    @Override
    public void onReceiveClientId(Context context, String clientId) {}

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {}

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {}

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {}

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {}

}
