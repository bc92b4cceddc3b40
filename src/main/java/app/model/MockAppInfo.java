/*
 * Extends AppInfo with a list of enabled mock function names, which are meant to come from the
 * three keys in FUNC_MOCK_ALL. writeToParcel writes that list after the base fields, and the
 * parcel constructor reads it back in the same order. The list starts empty.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

public class MockAppInfo extends AppInfo implements Parcelable {
    public static final String FUNC_MOCK_LOCATION = "mock_location";
    public static final String FUNC_MOCK_ROUTE = "mock_route";
    public static final String FUNC_MOCK_WIFI = "mock_wifi";
    /**
     * Gathers every function key, but enabledFuncs is never checked against it, so any string can
     * be enabled.
     */
    public static final String[] FUNC_MOCK_ALL = {FUNC_MOCK_LOCATION, FUNC_MOCK_ROUTE, FUNC_MOCK_WIFI};
    public static final Creator<MockAppInfo> CREATOR = new Creator<MockAppInfo>() {
        @Override public MockAppInfo createFromParcel(Parcel parcel) {
            return new MockAppInfo(parcel);
        }
        @Override public MockAppInfo[] newArray(int size) {
            return new MockAppInfo[size];
        }
    };
    private ArrayList<String> enabledFuncs = new ArrayList<>();

    public MockAppInfo() {
    }
    
    /**
     * super reads the AppInfo fields first, so the list has to come last, matching writeToParcel.
     */
    public MockAppInfo(Parcel parcel) {
        super(parcel);
        enabledFuncs = parcel.createStringArrayList();
    }
    
    public MockAppInfo(String name, String packageName) {
        super(name, packageName);
    }

    /**
     * Copies id, name and packageName from appInfo, then appends each given key in order;
     * duplicates are kept.
     */
    public MockAppInfo(AppInfo appInfo, String... enabledFuncs) {
        super();
        set(appInfo);
        this.enabledFuncs.addAll(Arrays.asList(enabledFuncs));
    }

    @Override public int describeContents() {
        return 0;
    }
    
    public ArrayList<String> getEnabledFuncs() {
        return enabledFuncs;
    }

    /**
     * Takes b's list itself rather than a copy, so later changes to either object's list show in
     * both.
     */
    public void set(MockAppInfo b) {
        super.set(b);
        enabledFuncs = b.enabledFuncs;
    }
    
    public void setEnabledFuncs(ArrayList<String> enabledFuncs) {
        this.enabledFuncs = enabledFuncs;
    }

    @Override public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeStringList(enabledFuncs);
    }
}
