/*
 * Request body that every request type extends. It carries device, app build, locale, session and
 * user fields, and subclasses add their own fields on top. All state is plain mutable fields with
 * getter and setter pairs and no validation, so unset strings stay null. Subclasses reach userId
 * and deviceId as public fields but must use setters such as setTimezone for the private ones.
 */
package api.request;

public class BaseRequest {
    private String deviceModel; // 设备型号
    /**
     * Primitive int, so it reads 0 when never set rather than null.
     */
    private int deviceSdkCode; // 设备 SDK Code
    private String deviceSdkName; // sdk名称
    private String packageName; // 当前应用包名
    private String timezone; // 当前时区
    private String flavor; // 当前渠道
    private String language; // 当前语言
    private String versionCode; // 当前版本
    private String signature; // 当前签名
    private String versionName;
    /**
     * Untyped slot for additional data; nothing here fixes its shape or checks what is stored.
     */
    private Object extras;

    /**
     * userId and deviceId are public, unlike the other fields, so subclass constructors assign
     * deviceId directly without the setter and any code can write them.
     */
    public String userId;
    public String deviceId;
    /**
     * Private session token, reachable only through getToken and setToken, including from
     * subclasses.
     */
    private String token;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public int getDeviceSdkCode() {
        return deviceSdkCode;
    }

    public String getDeviceSdkName() {
        return deviceSdkName;
    }

    public Object getExtras() {
        return extras;
    }

    public String getFlavor() {
        return flavor;
    }

    public String getLanguage() {
        return language;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSignature() {
        return signature;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceSdkCode(int deviceSdkCode) {
        this.deviceSdkCode = deviceSdkCode;
    }

    public void setDeviceSdkName(String deviceSdkName) {
        this.deviceSdkName = deviceSdkName;
    }

    public void setExtras(Object extras) {
        this.extras = extras;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
