/*
 * Verification request holding a type and an emailAddress on top of the base fields.
 */
package api.request;

public class EmailVerifyRequest extends BaseRequest {
    private String type;

    private String emailAddress;

    public EmailVerifyRequest() {
    }

    /**
     * Timezone goes through setTimezone because that field is private in BaseRequest, while
     * deviceId is left null here.
     */
    public EmailVerifyRequest(String type, String emailAddress, String timezone) {
        this.type = type;
        this.emailAddress = emailAddress;
        this.setTimezone(timezone);
    }

    /**
     * Reads the same public deviceId field as the inherited getter, so the result is unchanged.
     */
    @Override
    public String getDeviceId() {
        return deviceId;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getType() {
        return type;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setType(String type) {
        this.type = type;
    }
}
