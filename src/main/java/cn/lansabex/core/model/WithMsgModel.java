package cn.lansabex.core.model;

/**
 * A base for answers that also keep the envelope's msg and code; ApiCallback sets them after
 * parsing, so they are not read from the data.
 */
public class WithMsgModel {
    private transient String message;
    private transient int code;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
