package cn.lansabex.core.utils;

import android.content.Context;

import sybeto.chengyun.utils.DialogHelper;

/**
 * A confirm/cancel dialog with a title, a message and two button texts (blank ones keep the
 * layout's own texts). Every listener type here is a DialogHelper.OrderActionCallback.
 */
public class DialogUtils {

    public interface OnDialogClickListener extends DialogHelper.OrderActionCallback {
    }

    public interface OnDialogListener extends DialogHelper.OrderActionCallback {
    }

    public interface ConfirmCallback extends DialogHelper.OrderActionCallback {
    }

    public interface ConfirmListener extends DialogHelper.OrderActionCallback {
    }

    public static void showConfirmDialog(Context context, String title, String msg, String cancel, String ok,
                                         DialogHelper.OrderActionCallback listener) {
        DialogHelper.showAddInfoDialog(context, title, msg, cancel, ok, listener);
    }

    public static void showDialog(Context context, String title, String msg, String cancel, String ok,
                                  DialogHelper.OrderActionCallback listener) {
        DialogHelper.showAddInfoDialog(context, title, msg, cancel, ok, listener);
    }
}
