package app.core.feature.data.wifi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One Wi-Fi network in the Wi-Fi picker, from a scan or from the known networks: SSID, BSSID and
 * signal level. Parcelable so the chosen one can be returned in an Intent.
 */
public class WifiItem implements Parcelable {
    public static final Creator<WifiItem> CREATOR = new Creator<WifiItem>() {
        @Override public WifiItem createFromParcel(Parcel parcel) {
            return new WifiItem(parcel);
        }
        @Override public WifiItem[] newArray(int size) {
            return new WifiItem[size];
        }
    };
    public String ssid;
    public String bssid;
    public int level;

    public WifiItem() {
    }

    public WifiItem(Parcel parcel) {
        ssid = parcel.readString();
        bssid = parcel.readString();
        level = parcel.readInt();
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(ssid);
        parcel.writeString(bssid);
        parcel.writeInt(level);
    }
}
