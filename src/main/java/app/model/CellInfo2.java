/*
 * Describes one mobile cell tower: its radio type, network codes (mcc, mnc, lac), cell id,
 * coordinates and signal range, passed between components as a Parcelable. The parcel constructor
 * and writeToParcel must keep the same field order and types: a string, four ints, a long, two
 * doubles, then a float. Parcel reads by position, so a mismatch shifts every later value. Place2
 * carries lists of these in its own parcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CellInfo2 implements Parcelable {
    /**
     * These are the values radio_type is meant to hold, but the constructor and setter never check
     * against them, so any string, including null, is stored.
     */
    public static final String RADIO_TYPE_CDMA = "CDMA";
    public static final String RADIO_TYPE_GSM = "GSM";
    public static final String RADIO_TYPE_LTE = "LTE";
    public static final String RADIO_TYPE_UMTS = "UMTS";
    public static final String RADIO_TYPE_WCDM = "WCDM";	
    public static final Creator<CellInfo2> CREATOR = new Creator<CellInfo2>() {
        @Override public CellInfo2 createFromParcel(Parcel parcel) {
            return new CellInfo2(parcel);
        }
        @Override public CellInfo2[] newArray(int size) {
            return new CellInfo2[size];
        }
    };
    private String radio_type;//无线类型（CDMA/GSM/LTE/UMTS/WCDM）
    private int mcc;
    private int mnc;
    private int lac;
    /**
     * Stored and parcelled like the other int fields, placed between lac and cellid in both the
     * parcel constructor and writeToParcel.
     */
    private int unit;
    //基站
    private long cellid;
	
    //坐标
    private double lat;
    private double lon;
	
    //信号范围
    private float range;

    public CellInfo2() {
    }

    /**
     * Reads radio_type, mcc, mnc, lac, unit, cellid, lat, lon, then range, the same order
     * writeToParcel uses.
     */
    public CellInfo2(Parcel parcel) {
        radio_type = parcel.readString();
        mcc = parcel.readInt();
        mnc = parcel.readInt();
        lac = parcel.readInt();
        unit = parcel.readInt();
        cellid = parcel.readLong();
        lat = parcel.readDouble();
        lon = parcel.readDouble();
        range = parcel.readFloat();
    }

    /**
     * Each argument maps one to one to a field with no range checks, so any lat, lon or range
     * value is kept as given.
     */
    public CellInfo2(String radio_type, int mcc, int mnc, int lac, int unit, long cellid, double lat, double lon, float range){
        this.radio_type = radio_type;
        this.mcc = mcc;
        this.mnc = mnc;
        this.lac = lac;
        this.unit = unit;
        this.cellid = cellid;
        this.lat = lat;
        this.lon = lon;
        this.range = range;
    }

    @Override public int describeContents() {
        return 0;
    }

    public long getCellid() {
        return this.cellid;
    }

    public int getLac() {
        return this.lac;
    }

    public double getLat() {
        return this.lat;
    }

    public double getLon() {
        return this.lon;
    }

    public int getMcc() {
        return this.mcc;
    }

    public int getMnc() {
        return this.mnc;
    }

    public String getRadio_type() {
        return this.radio_type;
    }

    public float getRange() {
        return this.range;
    }
    
    public int getUnit() {
        return this.unit;
    }

    public void setCellid(long cellid) {
        this.cellid = cellid;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public void setRadio_type(String radio_type) {
        this.radio_type = radio_type;
    }
	
    public void setRange(float range) {
        this.range = range;
    }
    
    public void setUnit(int unit) {
        this.unit = unit;
    }

    /**
     * Any field added here must also be read at the same position in the parcel constructor.
     */
    @Override public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(radio_type);
        parcel.writeInt(mcc);
        parcel.writeInt(mnc);
        parcel.writeInt(lac);
        parcel.writeInt(unit);
        parcel.writeLong(cellid);
        parcel.writeDouble(lat);
        parcel.writeDouble(lon);
        parcel.writeFloat(range);
    }
}
