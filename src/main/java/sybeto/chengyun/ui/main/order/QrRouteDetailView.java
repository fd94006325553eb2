/*
 * Receives the route detail from the presenter, and gets its loading hooks from LoadingView.
 */
package sybeto.chengyun.ui.main.order;

import sybeto.chengyun.base.LoadingView;
import sybeto.chengyun.model.ZSOrderListModel;

public interface QrRouteDetailView extends LoadingView {
    void onResultCode(int code);

    void onQrRouteDetail(ZSOrderListModel zsOrderListModels);
}
