/*
 * Shows a two-button confirm dialog by handing its title, message, button texts and callback
 * straight to DialogHelper.showAddInfoDialog; ConfirmCallback declares nothing beyond
 * DialogHelper.OrderActionCallback.
 */
package cn.lansabex.core.utils;

import android.content.Context;

import sybeto.chengyun.utils.DialogHelper;

/**
 * A confirm/cancel dialog; see DialogUtils.
 */
public class ConfirmDialogHelper {

    public interface ConfirmCallback extends DialogHelper.OrderActionCallback {
    }

    public static void show(Context context, String title, String msg, String cancel, String ok,
                            ConfirmCallback callback) {
        DialogHelper.showAddInfoDialog(context, title, msg, cancel, ok, callback);
    }
}
