package sybeto.chengyun.ui.newtype.plugin_driver.model;

/**
 * Re-posted from DriverListRefEvent with the tab as text ("1", "2", ...).
 */
public class DriverListRefEvent2 {
    String index;

    public DriverListRefEvent2(String index) {
        this.index = index;
    }

    public String getIndex() {
        return index;
    }
}
