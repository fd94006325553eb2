package sybeto.chengyun.ui.newtype.plugin_driver.model;

/**
 * Asks the driver lists to reload; index is the tab that changed.
 */
public class DriverListRefEvent {
    int index;

    public DriverListRefEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
