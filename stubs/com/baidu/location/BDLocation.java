// Stand-in for the Baidu location SDK: one fix (coordinates in the option's type, address from the
// stand-in's place data when a place lies within 50 km).
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeServerError = 167;

    /**
     * Unlike Baidu's BDLocation, which has public setters, these fields can only be filled from
     * this package, by LocationClient.
     */
    double latitude;
    double longitude;
    float radius;
    double altitude;
    float speed;
    float direction;
    int locType;
    String coorType;
    String time;
    String country;
    String city;
    String addrStr;
    String locationDescribe;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDirection() {
        return direction;
    }

    public int getLocType() {
        return locType;
    }

    public String getCoorType() {
        return coorType;
    }

    public String getTime() {
        return time;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
