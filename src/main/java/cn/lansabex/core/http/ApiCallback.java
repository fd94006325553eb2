/*
 * OkGo callback that rewrites every outgoing request into a single encrypted "data" parameter and
 * turns the server's JSON envelope into a typed result or an exception. onStart first adds a fresh
 * sign, the stored credentials and the role flag. It then folds all URL parameters into one JSON
 * object, encrypts it and puts it in their place. convertResponse decrypts the envelope's "data"
 * and, on code 200, deserializes it to the subclass's type argument; for every other code it shows
 * a toast or dialog and throws, which OkGo routes to onError. With a null Context, onStart returns
 * before changing the request or calling super.
 */
package cn.lansabex.core.http;

import android.content.Context;

import cn.lansabex.core.model.WithMsgModel;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.CryptUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiCallback<T> extends AbsCallback<T> {
    private Context context;
    /**
     * When false, only the code-200 success message is not toasted; the error branches in
     * convertResponse toast regardless.
     */
    private boolean showToast = true;
    private boolean show602Toast = true;

    public ApiCallback(Context context) {
        this.context = context;
        this.showToast = true;
    }

    public ApiCallback(Context context, boolean showToast) {
        this.context = context;
        this.showToast = showToast;
    }

    public ApiCallback(Context context, boolean showToast,boolean show602Toast) {
        this.context = context;
        this.show602Toast = show602Toast;
        this.showToast = showToast;
    }

    public static synchronized String getAppKey(Context context) {
        Random mRandom = new SecureRandom();
        StringBuilder mBuffer = new StringBuilder();
        String base = "1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        int length = base.length();
        for (int i = 0; i < 6; i++) {
            mBuffer.append(base.charAt(Math.abs(mRandom.nextInt(length))));
        }
        Calendar cal = Calendar.getInstance();// 使用日历类
        cal.setTimeZone(TimeZone.getTimeZone("GMT+:08:00"));
        String key = "" + cal.getTime().getTime() + "@" + mBuffer.toString() + "@" + AppUtils.getDeviceId2(context) + "@4.3.0";
        try {
            return CryptUtils.encrypt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        if (context == null) {
            return;
        }

        String url = "" + request.getRawCall().request().url().toString();

        com.apkfuns.logutils.LogUtils.e("url-->" + url);
        // Tagging with the Context lets every request of that Context be cancelled by tag through
        // OkGo.
        request.tag(context);
        // A new sign is generated for each request, so repeated calls never reuse one.
        request.getParams().put("sign", getAppKey(context));
        String phone = (String) SpUtils.get(context, "", "");
        String token = (String) SpUtils.get(context, "token", "");
        // user_type defaults to 1 when unset, so a missing value sends "1"; any other stored int
        // sends "0". The stored value must be an Integer for this cast.
        String is_driver = (int) SpUtils.get(context, "user_type", 1) == 1 ? "1" : "0";
        // Credentials are sent only when a phone is stored; the token is sent with it even if it
        // is empty.
        if (!StringUtils.isEmpty(phone)) {
            request.getParams().put("", phone);
            request.getParams().put("token", token);
        }
        request.getParams().put("is_driver", is_driver);
        // Only endpoints whose URL ends with getStsToken get the extra type=2.
        if (request.getRawCall().request().url().toString().endsWith("getStsToken")) {
            request.getParams().put("type", 2);
        }

        // Only the first value of each key is copied, so a multi-valued parameter loses its other
        // values.
        JSONObject jsonObject = new JSONObject();
        LinkedHashMap<String, List<String>> urlParams = request.getParams().urlParamsMap;
        for (String key : urlParams.keySet()) {
            try {
                jsonObject.put(key, urlParams.get(key).get(0));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        com.apkfuns.logutils.LogUtils.e("data:" + jsonObject);
        // Clearing must follow the copy. Afterwards the request carries only the encrypted "data"
        // parameter plus any file parts.
        request.getParams().urlParamsMap.clear();
        request.getParams().put("data", CryptUtils.encrypt(String.valueOf(jsonObject)));

        // File parts stay as they are and are only logged; get(0) requires each file key to hold
        // at least one wrapper.
        LinkedHashMap<String, List<HttpParams.FileWrapper>> fileParamsMap = request.getParams().fileParamsMap;
        Iterator iterator = fileParamsMap.keySet().iterator();
        com.apkfuns.logutils.LogUtils.e("file:" + "KEY-VALUE" + new Gson().toJson(fileParamsMap));
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            List<HttpParams.FileWrapper> fileWrappers = fileParamsMap.get(key);
            HttpParams.FileWrapper fileWrapper = fileWrappers.get(0);
            com.apkfuns.logutils.LogUtils.e("file KEY:" + key + "," + "file VALUE:" + fileWrapper.toString());
        }

        // super runs last, so OkGo sees the already encrypted parameters.
        super.onStart(request);
    }

    @Override
    public void onSuccess(Response<T> response) {
        if (context == null) {
            return;
        }

    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Exception {
        String url = "" + response.request().url().toString();
        String url_array[] = url.split("/");
        String dataUrl = url_array[url_array.length - 1];
        // Any HTTP status other than 200 is thrown with the raw body as the message, before the
        // envelope is parsed.
        if (response.code() != 200) {
            String r = response.body().string();
            com.apkfuns.logutils.LogUtils.e("error:" + response.code() + r);
            throw new IllegalStateException(r);
        }

        JSONObject r1 = new JSONObject(response.body().string());
        // T is read from the direct generic superclass, so a concrete subclass such as new
        // ApiCallback<User>(ctx){...} is required; a raw subclass fails this cast.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // A missing code reads as 0 and falls through to the last branch, which toasts msg and
        // throws.
        int code = r1.optInt("code", 0);
        String message = r1.optString("msg", "");
        String resultData = CryptUtils.decrypt(r1.optString("data"));
        com.apkfuns.logutils.LogUtils.e("resultData:" + r1.optString("data"));
        com.apkfuns.logutils.LogUtils.e("result:" + url);
        com.apkfuns.logutils.LogUtils.d("result:" + CryptUtils.decrypt(r1.optString("data")));
        com.apkfuns.logutils.LogUtils.d("message:" + message);
        com.apkfuns.logutils.LogUtils.d("type:" + type);

        // Only 200 yields a value. Every other branch throws IllegalStateException, and its
        // message, sometimes prefixed with the code (for example 701#msg#data), is the only
        // information that reaches the failure side.
        if (code == 200) {
            if (showToast) {
                ToastUtils.show(context, message);
            }
            try {
                // This tests T's superclass, so it matches when T extends WithMsgModel, and it
                // needs a no-arg constructor on that superclass. If T is not a plain Class or
                // instantiation fails, the exception is swallowed and the plain Gson parse below
                // is used. On a match, the envelope's msg and code are copied onto the model.
                if (((Class) type).getSuperclass().newInstance() instanceof WithMsgModel) {

                    WithMsgModel model = new Gson().fromJson(resultData, type);
                    model.setMessage(message);
                    model.setCode(code);

                    return (T) model;
                }
            } catch (Exception e) {
            }
            return new Gson().fromJson(resultData, type);
        } else if (code == 601) {
            ToastUtils.show(context, message);
            throw new IllegalStateException("");
        } else if (code == 602) {
            // Decrypted data of at most two characters, such as "{}" (length 2), gets only a
            // toast; longer data opens the dialog instead.
            if (resultData.length() <= 2) {
                ToastUtils.show(context, message);
                throw new IllegalStateException("602" + message);
            }
            AppUtils.showOrderActionDialog(context, message, resultData);
            throw new IllegalStateException("602:" + message);
        } else if (code == 603) {
            ToastUtils.show(context, message);
            throw new IllegalStateException("");
        } else if (code == 604) {
            ToastUtils.show(context, message);
            // 604 shows the message and then logs the user out before failing.
            AppUtils.logout(context);
            throw new IllegalStateException(message);
        } else if (code == 605) {

            AppUtils.showCidActionDialog(context, message, resultData);
            throw new IllegalStateException(message);

        } else if (code == 606) {

            AppUtils.showInActionDialog(context, message, resultData);
            throw new IllegalStateException(message);

        } else if (code == 607) {

            // 607 and 608 open the same dialog with empty message and data, and show no toast.
            AppUtils.showCidActionDialog(context, "", "");
            throw new IllegalStateException(message);

        } else if (code == 608) {

            AppUtils.showCidActionDialog(context, "", "");
            throw new IllegalStateException(message);

        } else if (code == 609) {

            ToastUtils.show(context, message);
            throw new IllegalStateException("");

        } else if (code == 610) {
            ToastUtils.show(context, message);
            throw new IllegalStateException("610:不在服务范围");
        } else if (code == 620) {

            ToastUtils.show(context, message);
            throw new IllegalStateException("");

        } else if (code == 621) {

            ToastUtils.show(context, message);
            throw new IllegalStateException("621" + message);

        } else if (code == 701) {
            // 701, 705 and 706 show nothing; their details travel only in the exception text.
            throw new IllegalStateException("701#" + message + "#" + resultData);
        } else if (code == 705) {
            throw new IllegalStateException("705" + resultData);
        } else if (code == 706) {
            throw new IllegalStateException("706" + message);
        } else if (code == 9999) {

            // The update dialog appears only when no update is in progress and the URL does not
            // contain timedPositioning; otherwise the call fails with an empty message.
            if (!AppUtils.isUpdating && !url.contains("timedPositioning")) {
                AppUtils.showUpdateDialog(context, message, resultData);
                throw new IllegalStateException("9999:" + message);
            } else {
                throw new IllegalStateException("");
            }

        } else {
            // Reached by every unlisted code, including 0 for a missing code.
            ToastUtils.show(context, message);
            throw new IllegalStateException(message);
        }
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        com.apkfuns.logutils.LogUtils.e("onError:" + response.message());
        com.apkfuns.logutils.LogUtils.e("onError:" + response.code());
        String url = "" + response.getRawCall().request().url().toString();
        // The last path segment, for example "login" from "a/b/login", is appended to the toast to
        // name the failing endpoint.
        String url_array[] = url.split("/");
        String dataUrl = url_array[url_array.length - 1];

        com.apkfuns.logutils.LogUtils.e("onError:" + dataUrl);

        // A code of 200 here means convertResponse rejected the envelope and already handled its
        // message, so nothing more is shown. -1 means no HTTP response was received.
        if (response.code() != 200) {
            if (response.code() == -1) {
                ToastUtils.show(context, "网络链接不可用");
            } else {
                ToastUtils.show(context, "" + response.code() + ":" + response.message() + " " + dataUrl + "");
            }
        }
    }
}
