/*
 * Pairs a goods id and an order code with a payment URL. All three are plain mutable strings that
 * start null, and no method checks or derives them.
 */
package app.model;

public class PayOrder {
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
