package sybeto.chengyun.model;

import java.io.Serializable;

/**
 * One entry of the vehicle-type asset (id and display name); callers read the fields directly.
 */
public class CartypeModel implements Serializable {
    public String id;
    public String name;
}
