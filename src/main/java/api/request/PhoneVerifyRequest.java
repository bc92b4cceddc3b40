/*
 * Verification request with a type plus a phone number split into areaCode and phone. It can be
 * built empty or with all three values and a timezone.
 */
package api.request;

public class PhoneVerifyRequest extends BaseRequest{
    private String type;
    private String areaCode;
    private String phone;

    public PhoneVerifyRequest() {
    }

    /**
     * Timezone is set through the setter because that field is private in BaseRequest, and
     * deviceId is left null.
     */
    public PhoneVerifyRequest(String type, String areaCode, String phone, String timezone) {
        this.type = type;
        this.areaCode = areaCode;
        this.phone = phone;
        this.setTimezone(timezone);
    }

    public String getAreaCode() {
        return areaCode;
    }

    /**
     * Same behaviour as the inherited getter, since both read the public deviceId field.
     */
    @Override
    public String getDeviceId() {
        return deviceId;
    }

    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }
}
