/*
 * Base request plus one diypackageId string, the same shape as CustomPackageQuery.
 */
package api.request;

public class CustomPackageInfo extends BaseRequest {
    private String diypackageId;

    public String getDiypackageId() {
        return diypackageId;
    }

    public void setDiypackageId(String diypackageId) {
        this.diypackageId = diypackageId;
    }
}
