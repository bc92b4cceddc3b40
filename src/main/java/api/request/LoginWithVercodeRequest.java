/*
 * Login request that adds a vercode and a loginPwd to loginType and loginName. Instances are built
 * either empty and filled through setters, or through one of two constructors that also set
 * deviceId. Nothing checks that any of the values is present.
 */
package api.request;

public class LoginWithVercodeRequest extends BaseRequest {
    private String loginType;
    private String loginName;
    private String vercode;
    private String loginPwd;

    public LoginWithVercodeRequest() {
    }

    /**
     * Leaves loginPwd null. The five-argument form below is identical except that it also sets
     * loginPwd.
     */
    public LoginWithVercodeRequest(String deviceId, String loginType, String loginName, String vercode) {
        this.deviceId = deviceId;
        this.loginType = loginType;
        this.loginName = loginName;
        this.vercode = vercode;
    }

    /**
     * Argument order is deviceId, loginType, loginName, vercode, loginPwd. All are Strings, so
     * swapped arguments still compile and silently store the wrong values.
     */
    public LoginWithVercodeRequest(String deviceId, String loginType, String loginName, String vercode, String loginPwd) {
        this.deviceId = deviceId;
        this.loginType = loginType;
        this.loginName = loginName;
        this.vercode = vercode;
        this.loginPwd = loginPwd;
    }

    /**
     * Reads the public deviceId field, the same result as the inherited getter.
     */
    @Override
    public String getDeviceId() {
        return deviceId;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getVercode() {
        return vercode;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setVercode(String vercode) {
        this.vercode = vercode;
    }
}
