package cn.lansabex.core.model;

/**
 * The answer envelope {code, msg, data}, with the keys of the JSON.
 */
public class LANSABEXResponse<T> {
    public int code;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "LANSABEXResponse{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
