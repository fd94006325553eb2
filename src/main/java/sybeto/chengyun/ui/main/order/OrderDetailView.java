/*
 * Screen callbacks for showing a loaded order detail and its numeric status, plus inherited
 * loading hooks.
 */
package sybeto.chengyun.ui.main.order;

import sybeto.chengyun.base.LoadingView;
import sybeto.chengyun.model.CyOrderDetailModel;

public interface OrderDetailView extends LoadingView {


    void showOrderDetail(CyOrderDetailModel orderDetail);

    void showStatus(int status);


}
