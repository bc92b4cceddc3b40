/*
 * Same fields and constructors as LoginRequest, namely loginType, loginName and an optional
 * deviceId, declared as a separate type.
 */
package api.request;

public class SecondLoginRequest extends BaseRequest{
    private String loginType;
    private String loginName;

    public SecondLoginRequest() {
    }

    /**
     * deviceId remains null until setDeviceId is called.
     */
    public SecondLoginRequest(String loginType, String loginName) {
        this.loginType = loginType;
        this.loginName = loginName;
    }

    /**
     * Writes the inherited public deviceId field directly, with the same effect as setDeviceId.
     */
    public SecondLoginRequest(String deviceId, String loginType, String loginName) {
        this.deviceId = deviceId;
        this.loginType = loginType;
        this.loginName = loginName;
    }

    /**
     * Returns the same field the inherited getter would.
     */
    @Override
    public String getDeviceId() {
        return deviceId;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getLoginType() {
        return loginType;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
