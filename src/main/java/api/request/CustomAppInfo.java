/*
 * Request adding diyname, diypackageName, iconUrl and sign to the base fields. It is a plain
 * holder with no checks, so any field not set stays null.
 */
package api.request;

public class CustomAppInfo extends BaseRequest {
    private String diyname;
    private String diypackageName;
    private String iconUrl;
    /**
     * Separate from the inherited signature field; both can be set on one object independently.
     */
    private String sign;

    public String getDiyname() {
        return diyname;
    }

    public String getDiypackageName() {
        return diypackageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSign() {
        return sign;
    }

    public void setDiyname(String diyname) {
        this.diyname = diyname;
    }

    public void setDiypackageName(String diypackageName) {
        this.diypackageName = diypackageName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
