/*
 * Holds an installed app's display name, package name and, optionally, its platform PackageInfo
 * and icon, and carries them through Android Parcels and fastjson. The parcel constructor reads
 * fields in the same order that writeToParcel writes them. The icon and tag never enter the
 * parcel, and fastjson skips packageInfo, icon and tag. toString builds a readable label, and set
 * copies only the text fields.
 */
package app.model;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class AppInfo implements Parcelable {
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override public AppInfo createFromParcel(Parcel parcel) {
            return new AppInfo(parcel);
        }
        @Override public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
    /**
     * The default id is the creation time in milliseconds as text, so objects built in the same
     * millisecond get equal ids; the parcel constructor, set and setId overwrite it.
     */
    public String id = "" + System.currentTimeMillis();
    private String name;
    private String packageName;
    @JSONField(serialize = false) private PackageInfo packageInfo;
    @JSONField(serialize = false) private Drawable icon;
    @JSONField(serialize = false) public Object tag;

    public AppInfo() {
    }	
    
    /**
     * Reads id, name, packageName, then packageInfo, matching writeToParcel; icon and tag stay
     * null after unparceling.
     */
    public AppInfo(Parcel parcel) {
        id = parcel.readString();
        name = parcel.readString();
        packageName = parcel.readString();
        packageInfo = parcel.readParcelable(PackageInfo.class.getClassLoader());
    }
    
    public AppInfo(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public AppInfo(String name, String packageName, Drawable icon, PackageInfo packageInfo) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.packageInfo = packageInfo;
    }
    
    /**
     * This constructor leaves packageName null, so toString shows only the name.
     */
    public AppInfo(String name, Drawable icon, PackageInfo packageInfo) {
        this.name = name;
        this.icon = icon;
        this.packageInfo = packageInfo;
    }

    @Override public int describeContents() {
        return 0;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }
    
    public String getName() {
        return name;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Copies only id, name and packageName; this object's packageInfo, icon and tag keep their
     * current values.
     */
    public void set(AppInfo b) {
        id = b.id;
        name = b.name;
        packageName = b.packageName;
    }
    
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Example: name "Maps" with packageName "com.x" gives "Maps(com.x)"; a null name gives
     * "com.x"; both null give "".
     */
    @Override public String toString() {
        String txt = name != null ? name : "";
        if (packageName != null) {
            txt = txt.isEmpty() ? packageName : txt + '(' + packageName + ')';
        }
        return txt;
    }

    /**
     * The order must match the parcel constructor, and writeParcelable also records a null
     * packageInfo so the read side gets null back.
     */
    @Override public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(packageName);
        parcel.writeParcelable(packageInfo, flags);
    }
}
