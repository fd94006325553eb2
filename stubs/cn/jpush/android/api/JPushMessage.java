// Stand-in for JPush 3.x (cn.jpush.android), not served by any registry: result of a tag, alias or mobile-number operation (no fields are read).
package cn.jpush.android.api;

import java.io.Serializable;

public class JPushMessage implements Serializable {
}
