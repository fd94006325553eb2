package cn.lansabex.core.http;

import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * An OkGo callback that turns the answer into the subclass's type argument through
 * DataConverter (the "data" field is decrypted first).
 */
public abstract class BaseCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        Type type = getClass().getGenericSuperclass();
        Class<?> c = getClass();
        while (!(type instanceof ParameterizedType) && c.getSuperclass() != null) {
            c = c.getSuperclass();
            type = c.getGenericSuperclass();
        }
        Type dataType = ((ParameterizedType) type).getActualTypeArguments()[0];
        return new DataConverter<T>(dataType).convertResponse(response);
    }
}
