/*
 * Extends JPush's JCommonService with no added behaviour.
 */
package sybeto.chengyun.utils;

import cn.jpush.android.service.JCommonService;

public class JService extends JCommonService {

}
