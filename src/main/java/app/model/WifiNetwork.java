package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable Wi-Fi network kept in the Wi-Fi history and in a place's nearby list. The parcel
 * layout is fixed by writeToParcel and must match the Parcel constructor.
 */
public class WifiNetwork implements Parcelable {
    public static final Creator<WifiNetwork> CREATOR = new Creator<WifiNetwork>() {
        @Override public WifiNetwork createFromParcel(Parcel parcel) {
            return new WifiNetwork(parcel);
        }
        @Override public WifiNetwork[] newArray(int size) {
            return new WifiNetwork[size];
        }
    };
    /**
     * The default id is the creation time in milliseconds as a decimal string.
     */
    public String id = "" + System.currentTimeMillis();
    private String ssid;
    private String bssid;

    public WifiNetwork() {
    }

    public WifiNetwork(Parcel parcel) {
        id = parcel.readString();
        ssid = parcel.readString();
        bssid = parcel.readString();
    }

    @Override public int describeContents() {
        return 0;
    }

    public String getBssid() {
        return bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    @Override public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(ssid);
        parcel.writeString(bssid);
    }
}
