/*
 * Carries the same three strings as PayOrder (goods id, order code and payment URL) as a separate
 * type; each starts null, and the setters store values unchanged.
 */
package app.model;

public class PayOrderDetail {
    private String goodsId;
    private String orderCode;
    private String payUrl;
    
    public String getGoodsId() {
        return this.goodsId;
    }
    
    public String getOrderCode() {
        return this.orderCode;
    }
    
    public String getPayUrl() {
        return this.payUrl;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
    
    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
    
    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }   
}
