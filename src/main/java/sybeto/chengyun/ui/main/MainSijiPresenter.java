/*
 * Connects the main screen to location startup and position reporting. startLocation first makes
 * the view build its tabs with index 0 selected, then starts location notifications through the
 * LocationManager singleton. uploadPosition is a static helper that posts latitude, longitude,
 * city and address to the server, but only when a token is stored.
 */
package sybeto.chengyun.ui.main;

import android.content.Context;

import cn.lansabex.core.http.ApiCallback;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

import sybeto.chengyun.base.BasePresenter;
import sybeto.chengyun.ui.location.LocationManager;

public class MainSijiPresenter extends BasePresenter<MainSijiView> {
    private int selectedTab = 0;

    public MainSijiPresenter(MainSijiView view) {
        super(view);
    }

    /**
     * Called from initViews after the pager and adapter exist, since setupTabs uses both.
     */
    public void startLocation(Context context) {
        view.setupTabs(0);
        LocationManager.getInstance().startNotify(context);
    }

    public static void uploadPosition(Context context,double lat, double lng, String city, String addr) {
        String token = (String) SpUtils.get(context, "token", "");
        // An absent token reads as the empty default, so no request is sent then. The server's
        // reply is ignored on success.
        if (StringUtils.isEmpty(token)) return;
        OkGo.<List<String>>post("https://api.freight.example/public/index.php/cyapi/v1_1_9/timedPositioning")
                .params("lat", lat)
                .params("lng", lng)
                .params("city", city)
                .params("address", addr)
                .execute(new ApiCallback<List<String>>(context, false) {


                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {

                    }
                });
    }
}
