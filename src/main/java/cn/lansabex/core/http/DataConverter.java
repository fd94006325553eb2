/*
 * OkGo converter for a JSON envelope whose "data" field is encrypted: it decrypts that field in
 * place, then returns the object as is or maps it with Gson. The target type comes from the Type
 * or Class constructor argument, or else from the subclass's generic type argument.
 * convertResponse sends the type to one of three parsers according to its shape. Only
 * LANSABEXResponse with a non-Void argument has its code checked, and any code other than 200
 * becomes an exception.
 */
package cn.lansabex.core.http;

import cn.lansabex.core.model.LANSABEXResponse;
import cn.lansabex.core.model.SimpleResponse;
import cn.lansabex.core.utils.CryptUtils;
import cn.lansabex.core.utils.JsonUtils;
import cn.lansabex.core.utils.LogUtils;

import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataConverter<T> implements Converter<T> {

    /**
     * Filled lazily from the generic superclass and then cached, so later calls skip the
     * reflection.
     */
    private Type dataType;
    private Class<T> clazz;

    public DataConverter() {
    }

    public DataConverter(Type type) {
        dataType = type;
    }

    public DataConverter(Class<T> type) {
        clazz = type;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        // A Class from the constructor is used as given and skips the ParameterizedType check.
        if (dataType == null) {
            if (clazz != null) {
                return parseClass(response, clazz);
            }
            // With the no-arg constructor, this works only for a subclass with a type argument,
            // such as new DataConverter<LANSABEXResponse<User>>(){}.
            Type type = this.getClass().getGenericSuperclass();
            LogUtils.info("genType:" + type.toString());
            dataType = ((ParameterizedType) type).getActualTypeArguments()[0];  //Gson 解析 支持List<T>
            LogUtils.info("type:" + dataType.toString());
        }

        if (dataType instanceof ParameterizedType) {
            return parseParameterized(response, (ParameterizedType) dataType);
        } else if (dataType instanceof Class) {
            return parseClass(response, (Class) dataType);
        }
        // Types that are neither parameterized nor a Class, such as generic arrays, are mapped
        // directly with Gson.
        return parseType(response, dataType);
    }

    private T parseClass(Response response, Class<?> rawType) throws Exception {
        if (rawType == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        // 响应体只能读取一次
        String json = body.string();
        // A JSONArray target skips decryption and returns the array as read.
        if (rawType == JSONArray.class) {
            return (T) new JSONArray(json);
        }
        JSONObject o = new JSONObject(json);
        // The decrypted value is stored back under "data", so the String, JSONObject and Gson
        // results below all carry the plaintext field.
        JsonUtils.put("data", CryptUtils.decrypt(o.optString("data")) ,o);
        if (rawType == String.class) {
            return (T) o.toString();
        } else if (rawType == JSONObject.class) {
            return (T) o;
        } else {
            Object fromJson = GsonHelper.fromJson(o + "", rawType);
            com.apkfuns.logutils.LogUtils.d("" + fromJson + "," + o);
            response.close();
            return (T) fromJson;
        }
    }

    private T parseType(Response response, Type type) throws Exception {
        if (type == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JSONObject o = new JSONObject(body.string());
        JsonUtils.put("data", CryptUtils.decrypt(o.optString("data")) ,o);
        Object fromJson = GsonHelper.fromJson(o + "", type);
        com.apkfuns.logutils.LogUtils.d("" + fromJson + "," + o);
        response.close();
        return (T) fromJson;
    }

    private T parseParameterized(Response response, ParameterizedType type) throws Exception {
        if (type == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JSONObject o = new JSONObject(body.string());
        JsonUtils.put("data", CryptUtils.decrypt(o.optString("data")) ,o);
        Type rawType = type.getRawType();
        Type typeArgument = type.getActualTypeArguments()[0];  //以下代码是通过泛型解析返回的数据
        // Parameterized types other than LANSABEXResponse, for example List<User>, are mapped from
        // the whole envelope with no code check.
        if (rawType != LANSABEXResponse.class) {
            Object fromJson = GsonHelper.fromJson(o + "", type);
            com.apkfuns.logutils.LogUtils.d("" + fromJson + "," + o);
            response.close();
            return (T) fromJson;
        }
        // LANSABEXResponse<Void> is read as SimpleResponse and converted, also without a code
        // check.
        if (typeArgument == Void.class) {
            SimpleResponse simpleResponse = GsonHelper.fromJson(o + "", SimpleResponse.class);
            com.apkfuns.logutils.LogUtils.d("" + o);
            response.close();
            return (T) simpleResponse.toLzyResponse();
        } else {
            LANSABEXResponse<?> lansabexResponse = (LANSABEXResponse<?>) GsonHelper.fromJson(o + "", type);
            com.apkfuns.logutils.LogUtils.d(lansabexResponse);
            response.close();
            int code = lansabexResponse.code;
            LogUtils.info("parseParameterizedType->" + lansabexResponse.toString());
            // 200 returns the envelope and 602 throws an empty message. Any other code besides 105
            // throws the code directly followed by msg, so 500 with "busy" gives "500busy".
            if (code == 200) {
                return (T) lansabexResponse;
            } else if (code == 602) {
                throw new IllegalStateException("");
            } else if (code == 105) {
                throw new IllegalStateException("用户收取信息已过期");
            } else {
                throw new IllegalStateException("" + code + "" + ""+lansabexResponse.msg);
            }
        }
    }
}
