/*
 * Login request naming a loginType and a loginName. The three constructors differ only in how much
 * they fill at creation; the empty one relies on the setters.
 */
package api.request;

public class LoginRequest extends BaseRequest {
    private String loginType;
    private String loginName;

    public LoginRequest() {
    }

    /**
     * deviceId stays null here unless setDeviceId is called afterwards.
     */
    public LoginRequest(String loginType, String loginName) {
        this.loginType = loginType;
        this.loginName = loginName;
    }

    /**
     * Assigns deviceId to the inherited public field directly, with the same effect as
     * setDeviceId.
     */
    public LoginRequest(String deviceId, String loginType, String loginName) {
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
