/*
 * Wraps a single trip code string in a Serializable bean with one get/set pair.
 */
package sybeto.chengyun.model;

import java.io.Serializable;

public class TripCodeModel implements Serializable {
    String trip_code;

    public String getTrip_code() {
        return trip_code;
    }

    public void setTrip_code(String trip_code) {
        this.trip_code = trip_code;
    }
}
