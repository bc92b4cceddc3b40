/*
 * Keeps a signed-in user's session: a type, token, key and proindate, plus user id, login type,
 * login name, login time and user name. It moves between components as a Parcelable. Four fields
 * are public, so they can be set directly as well as through setters. The parcel constructor reads
 * the nine fields in the order writeToParcel writes them, so the two must change together.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserSession implements Parcelable {
	public static final Creator<UserSession> CREATOR = new Creator<UserSession>() {
		@Override
		public UserSession createFromParcel(Parcel parcel) {
			return new UserSession(parcel);
		}
        @Override
		public UserSession[] newArray(int size) {
			return new UserSession[size];
		}
	};
    public int type;
    public String token;
    public String key;
    public long proindate;
	private String userId;
	private String loginType;
    private String loginName;
    private long loginTime;
    private String userName;

	public UserSession() {	
	}

	/**
	 * Reads type, token, key, proindate, userId, loginType, loginName, loginTime, then userName.
	 */
	public UserSession(Parcel parcel) {
		type = parcel.readInt();
		token = parcel.readString();
        key = parcel.readString();
        proindate = parcel.readLong();
		userId = parcel.readString();
		loginType = parcel.readString();
        loginName = parcel.readString();
        loginTime = parcel.readLong();
        userName = parcel.readString();
	}

    @Override public int describeContents() {
        return 0;
    }

	public String getKey() {
		return key;
	}

    public String getLoginName() {
        return loginName;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public String getLoginType() {
        return loginType;
    }

	public long getProindate() {
		return proindate;
	}

    public String getToken() {
        return token;
	}

    public int getType() {
		return type;
	}

    public String getUserId() {
        return userId;
	}

	public String getUserName() {
		return userName;
	}

    public void setKey(String key) {
		this.key = key;
	}

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
	}

	public void setProindate(long proindate) {
		this.proindate = proindate;
	}

    public void setToken(String token) {
        this.token = token;
	}

    public void setType(int type) {
		this.type = type;
	}

    public void setUserId(String userId) {
        this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Writing a field out of the order the constructor reads, such as a string where a long is
	 * expected, misaligns every value that follows.
	 */
	@Override
    public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(type);
        parcel.writeString(token);
        parcel.writeString(key);
        parcel.writeLong(proindate);
        parcel.writeString(userId);
        parcel.writeString(loginType);
        parcel.writeString(loginName);
        parcel.writeLong(loginTime);
		parcel.writeString(userName);
	}
}
