/*
 * Base request plus one diypackageId string, the same shape as CustomPackageInfo.
 */
package api.request;

public class CustomPackageQuery extends BaseRequest{
    private String diypackageId;

    public String getDiypackageId() {
        return diypackageId;
    }

    public void setDiypackageId(String diypackageId) {
        this.diypackageId = diypackageId;
    }
}
