// Stand-in for the Getui SDK (com.igexin.sdk), not served by any registry: a message bean (no members are read).
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTNotificationMessage implements Serializable {
}
