package api.request;

/**
 * Sets the login password of an account, proved by the verification code sent to it. Unlike the
 * login requests, no device id is passed to the constructor.
 */
public class SetPasswordRequest extends BaseRequest {
    private String loginType;
    private String loginName;
    private String vercode;
    private String loginPwd;

    public SetPasswordRequest() {
    }

    public SetPasswordRequest(String loginType, String loginName, String vercode, String loginPwd) {
        this.loginType = loginType;
        this.loginName = loginName;
        this.vercode = vercode;
        this.loginPwd = loginPwd;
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
