/*
 * Describes a named route as a start place, an end place and an ordered list of intermediate
 * places, plus an id and a stick time, and parcels them. The places are nested Parcelables: start
 * and end go through writeParcelable, and the list through writeTypedList. The parcel constructor
 * reads them back in that same order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Route implements Parcelable {
	public static final Creator<Route> CREATOR = new Creator<Route>() {
		@Override
		public Route createFromParcel(Parcel parcel) {
			return new Route(parcel);
		}

		@Override
		public Route[] newArray(int size) {
			return new Route[size];
		}
	};
	/**
	 * Defaults to the creation time in milliseconds as text, as Place2 does.
	 */
	public String id = "" + System.currentTimeMillis();
	private String name;
	private Place2 startPoint;
    private Place2 endPoint;
	private List<Place2> points;
    private long stickTime;

	public Route() {
	}

	/**
	 * start and end are read with Place2's class loader so readParcelable can find the Place2
	 * creator; either comes back null if it was written as null.
	 */
	public Route(Parcel parcel) {
		id = parcel.readString();
        name = parcel.readString();
        startPoint = parcel.readParcelable(Place2.class.getClassLoader());
        endPoint = parcel.readParcelable(Place2.class.getClassLoader());
		points = parcel.createTypedArrayList(Place2.CREATOR);
        stickTime = parcel.readLong();
	}

    /**
     * The list is stored as given, not copied, so the caller's later edits show in this route.
     */
    public Route(String name, Place2 startPoint, Place2 endPoint, List<Place2> points){
        this.name = name;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.points = points;
    }

	@Override
	public int describeContents() {
		return 0;
	}

    public Place2 getEndPoint() {
		return endPoint;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

    public List<Place2> getPoints() {
        return points;
    }

	public Place2 getStartPoint() {
		return startPoint;
	}

	public long getStickTime() {
		return stickTime;
	}

	/**
	 * Shares b's start, end and point list by reference instead of copying them.
	 */
	public void set(Route b) {
        id = b.id;
        name = b.name;
        startPoint = b.startPoint;
        endPoint = b.endPoint;
        points = b.points;
        stickTime = b.stickTime;
    }

    public void setEndPoint(Place2 endPoint) {
		this.endPoint = endPoint;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

    public void setPoints(List<Place2> points) {
        this.points = points;
    }

	public void setStartPoint(Place2 startPoint) {
		this.startPoint = startPoint;
	}

	public void setStickTime(long stickTime) {
		this.stickTime = stickTime;
	}

	/**
	 * Example: name "Commute" with start "Home" and end "Work" gives "Commute(Home - Work)";
	 * without a name it gives "Home - Work"; if either end is null, only the name (or "") is
	 * returned.
	 */
	@Override
	public String toString() {
        String txt = name != null ? name : "";
        if (startPoint != null && endPoint != null) {
            txt = txt.isEmpty() ?
                startPoint.toString() + " - "+ endPoint.toString() :
            txt + "(" + startPoint.toString() + " - "+ endPoint.toString() + ")";
        }
		return txt;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
		parcel.writeString(name);
        parcel.writeParcelable(startPoint, flags);
        parcel.writeParcelable(endPoint, flags);
        parcel.writeTypedList(points);
		parcel.writeLong(stickTime);
	}
}
