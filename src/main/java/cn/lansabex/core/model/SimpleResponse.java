package cn.lansabex.core.model;

/**
 * An answer with no data: only {code, msg}.
 */
public class SimpleResponse {
    public int code;
    public String msg;

    public LANSABEXResponse<Void> toLzyResponse() {
        LANSABEXResponse<Void> response = new LANSABEXResponse<>();
        response.code = code;
        response.msg = msg;
        return response;
    }
}
