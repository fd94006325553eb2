package sybeto.chengyun.ui.main.graborder;

import android.content.Context;

import java.io.File;

import sybeto.chengyun.ui.main.order.OrderActionPresenter;
import sybeto.chengyun.ui.main.order.OrderDetailView;

/**
 * Loading and unloading from the quick-operate list: the same requests as the order detail
 * screen, with the arguments in the order the list passes them. finishLoading is inherited.
 */
public class GrabOrderPresenter extends OrderActionPresenter {

    public GrabOrderPresenter(OrderDetailView view) {
        super(view);
    }

    public void finishExclusiveLoading(Context context, String code, File file, String to, String from, String weight, long timeToAlert) {
        finishExclusiveLoading(context, code, file, to, from, timeToAlert, weight);
    }

    public void completeUnloading(Context context, String code, File file, String to, String from, String unloadingTon, String carTon) {
        finishUnloading(context, code, file, to, from, unloadingTon, carTon);
    }
}
