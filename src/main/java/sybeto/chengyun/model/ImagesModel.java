/*
 * Four image strings behind getters; being Serializable, a whole set can travel in an Intent or
 * Bundle.
 */
package sybeto.chengyun.model;

import java.io.Serializable;

public class ImagesModel implements Serializable {
    String driving_image;
    String identify_image;
    String person_car_image;
    String road_transport_pic;

    public String getDriving_image() {
        return driving_image;
    }

    public String getIdentify_image() {
        return identify_image;
    }

    public String getPerson_car_image() {
        return person_car_image;
    }

    public String getRoad_transport_pic() {
        return road_transport_pic;
    }
}
