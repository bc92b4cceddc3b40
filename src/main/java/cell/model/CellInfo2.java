/*
 * Mutable Parcelable holder for one cell record. It holds a radio type, two network codes, an area
 * code, a unit value, a cell id, a latitude and longitude, and a range. writeToParcel and the
 * Parcel constructor must use the same field order. CREATOR rebuilds instances through that
 * constructor.
 */
package cell.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CellInfo2 implements Parcelable {
	private int mcc, mnc;
	private int lac;
	private int unit;
	private long cellid;
	/**
	 * The fields are declared lon before lat, but the parcel order is lat then lon. Keep reads in
	 * line with writeToParcel, not with the declaration order.
	 */
	private double lon;
	private double lat;
	private float range;
	private String radio_type;

	/**
	 * These are suggested radio_type values only; the constructors and setRadio_type accept any
	 * string, including null.
	 */
	public final static String RADIO_TYPE_GSM = "GSM";
	public final static String RADIO_TYPE_CDMA = "CDMA";
	public final static String RADIO_TYPE_LTE = "LTE";
	public final static String RADIO_TYPE_WCDM = "WCDM";
	public final static String RADIO_TYPE_UMTS = "UMTS";

	/**
	 * Reads back exactly what writeToParcel wrote, in order: a string, four ints, a long, two
	 * doubles and a float. Moving any one read misaligns every field read after it.
	 */
	public CellInfo2(Parcel in) {
		radio_type = in.readString();
		mcc = in.readInt();
		mnc = in.readInt();
		lac = in.readInt();
		unit = in.readInt();
		cellid = in.readLong();
		lat = in.readDouble();
		lon = in.readDouble();

		range = in.readFloat();
	}

	/**
	 * Takes lat before lon, the same order used in the parcel.
	 */
	public CellInfo2(String radio, int mcc, int mnc, int lac, int unit, long cellid, double lat, double lon, float range) {
		this.radio_type = radio;
		this.mcc = mcc;
		this.mnc = mnc;
		this.lac = lac;
		this.unit = unit;
		this.cellid = cellid;
		this.lat = lat;
		this.lon = lon;
		this.range = range;
	}

	@Override
	public int describeContents() {
		// 0 means the flattened contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(radio_type);
		dest.writeInt(mcc);
		dest.writeInt(mnc);
		dest.writeInt(lac);
		dest.writeInt(unit);
		dest.writeLong(cellid);
		dest.writeDouble(lat);
		dest.writeDouble(lon);
		dest.writeFloat(range);
	}

	/**
	 * Android looks up this public static field by the name CREATOR when unparceling, so the name
	 * must not change.
	 */
	public static final Parcelable.Creator<CellInfo2> CREATOR = new Parcelable.Creator<CellInfo2>() {
		@Override
		public CellInfo2 createFromParcel(Parcel source) {
			return new CellInfo2(source);
		}

		@Override
		public CellInfo2[] newArray(int size) {
			return new CellInfo2[size];
		}
	};

	/**
	 * Leaves all numbers at zero and radio_type null until the setters run.
	 */
	public CellInfo2() {
	}

	public long getCellid() {
		return cellid;
	}

	public int getLac() {
		return lac;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public int getMcc() {
		return mcc;
	}

	public int getMnc() {
		return mnc;
	}

	public String getRadio_type() {
		return radio_type;
	}

	public float getRange() {
		return range;
	}

	public int getUnit() {
		return unit;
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

}
