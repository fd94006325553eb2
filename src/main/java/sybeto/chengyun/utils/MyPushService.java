/*
 * Extends the com.igexin SDK's PushService with no added code.
 */
package sybeto.chengyun.utils;

import com.igexin.sdk.PushService;

public class MyPushService extends PushService {
}
