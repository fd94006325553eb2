package sybeto.chengyun.model;

/**
 * Asks the withdrawal-record list of tab index to reload.
 */
public class OrderRefEvent {
    int index;

    public OrderRefEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
