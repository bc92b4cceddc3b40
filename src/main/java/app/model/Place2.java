/*
 * Stores one geographic place: name, country, city, address, latitude, longitude, altitude, where
 * it came from, a stick time, and the cells and Wi-Fi networks seen nearby. It moves between
 * components as a Parcelable whose constructor and writeToParcel keep one field order, with the
 * two lists written as typed lists of CellInfo2 and WifiNetwork. toLocation turns it into a
 * platform Location with the GPS provider, toString gives a label and set copies fields. Route
 * embeds these as its start, end and intermediate points.
 */
package app.model;

import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Place2 implements Parcelable {
    /**
     * These are the values for from; the default is FROM_SELECT (0), and setFrom accepts any int.
     */
    public static final int FROM_CAPTURED = 1;
    public static final int FROM_IMPORT = 2;
    public static final int FROM_SELECT = 0;
    public static final Creator<Place2> CREATOR = new Creator<Place2>() {
        @Override public Place2 createFromParcel(Parcel parcel) {
            return new Place2(parcel);
        }
        @Override public Place2[] newArray(int size) {
            return new Place2[size];
        }
    };
    /**
     * The creation time in milliseconds as text, so places built in the same millisecond share an
     * id until setId or set changes it.
     */
    public String id = "" + System.currentTimeMillis();
    public int from = FROM_SELECT;
    public String name;
	public String country;
	public String city;
	private String address;
    private double latitude;
    private double longitude;
    private double altitude;
    /**
     * Every constructor except the parcel one leaves this null, and after unparceling a list that
     * was written as null, createTypedArrayList returns null.
     */
    private List<CellInfo2> nearbyCells;
    private long stickTime;
    private List<WifiNetwork> nearbyWifis;

    public Place2() {}
	
    /**
     * Must read in writeToParcel's order; the lists use each element type's CREATOR, so every
     * entry is rebuilt as a CellInfo2 or WifiNetwork.
     */
    public Place2(Parcel parcel) {
        id = parcel.readString();
        from = parcel.readInt();
        name = parcel.readString();
        country = parcel.readString();
        city = parcel.readString();
        address = parcel.readString();
        latitude = parcel.readDouble();
        longitude = parcel.readDouble();
        altitude = parcel.readDouble();
        nearbyCells = parcel.createTypedArrayList(CellInfo2.CREATOR);
        stickTime = parcel.readLong();
        nearbyWifis = parcel.createTypedArrayList(WifiNetwork.CREATOR);
    }

    /**
     * The other fields keep their defaults: altitude 0, from FROM_SELECT, and both lists null.
     */
    public Place2(double latitude, double longitude){
        this.latitude = latitude;
        this.longitude = longitude;
    }
    public Place2(String name, double latitude, double longitude){
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }
    public Place2(String name,String country, String city, String address, double latitude, double longitude){
        this.name = name;
        this.country = country;
        this.city = city;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override public int describeContents() {
        return 0;
    }
    
    public String getAddress() {
        return address;
    }
    public double getAltitude() {
        return altitude;
    }
    public String getCity() {
        return city;
    }
	public String getCountry() {
		return country;
	}
    public int getFrom() {
        return from;
    }
    public String getId() {
        return id;
    }
    public double getLatitude() {
        return latitude;
    }
    public double getLongitude() {
        return longitude;
    }
    public String getName() {
        return name;
    }
    public List<CellInfo2> getNearbyCells() {
        return nearbyCells;
    }
    public long getStickTime() {
        return stickTime;
    }
    public List<WifiNetwork> getNearbyWifis() {
        return nearbyWifis;
    }

    /**
     * Copies every field, but the two lists are shared by reference, so editing b's list also
     * changes this place.
     */
    public void set(Place2 b) {
        id = b.id;
        from = b.from;
        name = b.name;
        country = b.country;
        city = b.city;
        address = b.address;
        latitude = b.latitude;
        longitude = b.longitude;
        altitude = b.altitude;
        nearbyCells = b.nearbyCells;
        stickTime = b.stickTime;
        nearbyWifis = b.nearbyWifis;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }
    public void setCity(String city) {
        this.city = city;
    }
	public void setCountry(String country) {
		this.country = country;
	}
    public void setFrom(int from) {
        this.from = from;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setNearbyCells(List<CellInfo2> nearbyCells) {
        this.nearbyCells = nearbyCells;
    }
    public void setNearbyWifis(List<WifiNetwork> nearbyWifis) {
        this.nearbyWifis = nearbyWifis;
    }
    public void setStickTime(long stickTime) {
        this.stickTime = stickTime;
    }
    
    /**
     * Sets only latitude, longitude and altitude; time, accuracy and the other Location fields
     * keep the values a new Location starts with.
     */
    public Location toLocation() {
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(latitude);
        loc.setLongitude(longitude);
        loc.setAltitude(altitude);
        return loc;
    }
    /**
     * Example: name "Home" with address "Main St" gives "Home(Main St)"; a null name gives "Main
     * St"; a null address gives just the name, or "" if that is null too.
     */
    @Override public String toString() {
        String txt = name != null ? name : "";
        if (address != null) {
            txt = txt.isEmpty() ? address : txt + '(' + address + ')';
        }
        return txt;
    }

    /**
     * The order is id, from, name, country, city, address, the three doubles, cells, stickTime,
     * then wifis; reordering here without changing the constructor corrupts every later value.
     */
    @Override public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeInt(from);
        parcel.writeString(name);
        parcel.writeString(country);
        parcel.writeString(city);
        parcel.writeString(address);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeDouble(altitude);
        parcel.writeTypedList(nearbyCells);
        parcel.writeLong(stickTime);
        parcel.writeTypedList(nearbyWifis);
    }   
}
