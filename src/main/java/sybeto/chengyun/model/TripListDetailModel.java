/*
 * Describes a trip: its code, city, county, send time and coordinates, with a list of OrderBean
 * entries. Each entry holds one order's route provinces, cities, counties and addresses, cargo
 * details, money, status and its own coordinates. Both levels store coordinates as comma-separated
 * text and turn them into two AMap LatLng points in getLatLng, parsing the text again on each
 * call. The remaining methods are plain accessors, and both classes implement Serializable.
 */
package sybeto.chengyun.model;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared for either class, so changing fields alters the computed one and
 * breaks reading copies serialized before the change.
 */
public class TripListDetailModel implements Serializable {

    private String trip_code;
    private String city;
    private String county;
    private String send_time;
    /**
     * Only these strings are stored; the LatLng points are rebuilt by getLatLng and not kept in
     * any field, so serialization sees text only. getLatLng needs both fields non-null with at
     * least two numeric parts each; parts after the second are ignored.
     */
    private String lng;
    private String lat;

    // lat/lng hold two comma-separated values: start point and end point
    public LatLng[] getLatLng() {
        // Pairs parts by index: lat "30.5,31.2" with lng "120.1,121.3" gives LatLng(30.5,120.1)
        // then LatLng(31.2,121.3). A single part throws ArrayIndexOutOfBoundsException, a
        // non-number throws NumberFormatException, and a null field throws NullPointerException.
        return new LatLng[]{
                new LatLng(Double.valueOf(lat.split(",")[0]), Double.valueOf(lng.split(",")[0])),
                new LatLng(Double.valueOf(lat.split(",")[1]), Double.valueOf(lng.split(",")[1]))
        };
    }

    public String getTrip_code() {
        return trip_code;
    }

    public void setTrip_code(String trip_code) {
        this.trip_code = trip_code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * Null until setOrder runs, and getOrder hands back that same list without copying it.
     */
    private List<OrderBean> order;

    public List<OrderBean> getOrder() {
        return order;
    }

    public void setOrder(List<OrderBean> order) {
        this.order = order;
    }

    /**
     * Static nested, so entries need no outer trip instance. It implements Serializable itself
     * because the outer order list is serialized along with it.
     */
    public static class OrderBean implements Serializable {

        /**
         * Same parsing as the outer getLatLng, but on this order's own lat and lng fields. For
         * example, lat "22.5,23.1" with lng "113.9,113.2" gives LatLng(22.5,113.9) then
         * LatLng(23.1,113.2), with the same exceptions when parts are missing or not numbers.
         */
        public LatLng[] getLatLng() {
            return new LatLng[]{
                    new LatLng(Double.valueOf(lat.split(",")[0]), Double.valueOf(lng.split(",")[0])),
                    new LatLng(Double.valueOf(lat.split(",")[1]), Double.valueOf(lng.split(",")[1]))
            };
        }

        private String cargo_type;
        private String smobile;
        private String con_mobile;
        private String send_time;
        private String end_time;
        private String remark;
        /**
         * cargo_img is one String and cargo_imgs is an ArrayList; they are stored separately and
         * neither is derived from the other.
         */
        private String cargo_img;
        /**
         * money and tip are text, so parse both before adding them. With string +, "50" + "5"
         * gives "505".
         */
        private String money;
        private String tip;

        public String getCargo_type() {
            return cargo_type;
        }

        public void setCargo_type(String cargo_type) {
            this.cargo_type = cargo_type;
        }

        public String getSmobile() {
            return smobile;
        }

        public void setSmobile(String smobile) {
            this.smobile = smobile;
        }

        public String getCon_mobile() {
            return con_mobile;
        }

        public void setCon_mobile(String con_mobile) {
            this.con_mobile = con_mobile;
        }

        public String getSend_time() {
            return send_time;
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCargo_img() {
            return cargo_img;
        }

        public void setCargo_img(String cargo_img) {
            this.cargo_img = cargo_img;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public ArrayList<String> getCargo_imgs() {
            return cargo_imgs;
        }

        public void setCargo_imgs(ArrayList<String> cargo_imgs) {
            this.cargo_imgs = cargo_imgs;
        }

        private ArrayList<String> cargo_imgs;  //相应货源照片列表

        //货源状态
        private int status;
        private String order_code;
        private String send_province;
        private String send_city;
        private String send_county;
        private String send_address;
        private String take_province;
        private String take_city;
        private String take_county;
        private String take_address;

        /**
         * A double with no link to the coordinate fields; nothing in this class computes it.
         */
        private double cos;

        public double getCos() {
            return cos;
        }

        public void setCos(double cos) {
            this.cos = cos;
        }

        private String lng;
        private String lat;
        /**
         * Set only through setDiffer_time; nothing in this class derives it from send_time or
         * end_time.
         */
        private long differ_time;
        public long getDiffer_time() {
            return differ_time;
        }

        public void setDiffer_time(long differ_time) {
            this.differ_time = differ_time;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public String getSend_province() {
            return send_province;
        }

        public void setSend_province(String send_province) {
            this.send_province = send_province;
        }

        public String getSend_city() {
            return send_city;
        }

        public void setSend_city(String send_city) {
            this.send_city = send_city;
        }

        public String getSend_county() {
            return send_county;
        }

        public void setSend_county(String send_county) {
            this.send_county = send_county;
        }

        public String getTake_province() {
            return take_province;
        }

        public void setTake_province(String take_province) {
            this.take_province = take_province;
        }

        public String getTake_city() {
            return take_city;
        }

        public void setTake_city(String take_city) {
            this.take_city = take_city;
        }

        public String getTake_county() {
            return take_county;
        }

        public void setTake_county(String take_county) {
            this.take_county = take_county;
        }


        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }




        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTake_address() {
            return take_address;
        }

        public void setTake_address(String take_address) {
            this.take_address = take_address;
        }

        public String getSend_address() {
            return send_address;
        }

        public void setSend_address(String send_address) {
            this.send_address = send_address;
        }


    }
}
