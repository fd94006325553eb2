// Stand-in for AMap search 6.x (com.amap.api.services); the served jar answers from AMap's servers, which are out of reach.
package com.amap.api.services.route;

public class DriveStep {
    private final float distance;

    DriveStep(float distance) {
        this.distance = distance;
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }
}
