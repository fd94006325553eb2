/*
 * Holds server endpoint addresses for the driver screens as public static strings, which are not
 * final and so can be reassigned at runtime.
 */
package sybeto.chengyun.ui.newtype.plugin_driver.common;

public class DriverUrls {
    //我的司机列表
    public static String myDriverListUrl = "https://api.example/public/index.php/cyapi/v1_1_9/myDriverList";

    //收\取消司机列表
    public static String collectDriverUrl = "https://api.example/public/index.php/cyapi/v1_1_9/collectDriver";
    public static String collectDriverDelUrl = "https://api.example/public/index.php/cyapi/v1_1_9/collectDriverDel";

    //添加\删除司机
    public static String addDriverUrl = "https://api.example/public/index.php/cyapi/v1_1_9/addDriver";
    /**
     * Read by the delete dialog, which posts driver_id to it.
     */
    public static String delDriverUrl = "https://api.example/public/index.php/cyapi/v1_1_9/delDriver";
}
