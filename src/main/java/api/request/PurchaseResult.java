/*
 * Carries a purchase outcome: purchaseData, the dataSignature over it, and an int responseCode,
 * together with the base fields.
 */
package api.request;

public class PurchaseResult extends BaseRequest {
    private String dataSignature; // 结果数据签名
    private String purchaseData; // 结果数据
    /**
     * Primitive int, so an unset result reads as 0 rather than null.
     */
    private int responseCode; // 执行结果

    public String getDataSignature() {
        return dataSignature;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setDataSignature(String dataSignature) {
        this.dataSignature = dataSignature;
    }

    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
