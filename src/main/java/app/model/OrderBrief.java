/*
 * Holds an order's goods id and order code through plain getters and setters with no checks; both
 * fields start null.
 */
package app.model;

public class OrderBrief {
    private String goodsId;
    private String orderCode;
    
    public String getGoodsId() {
        return this.goodsId;
    }
    
    public String getOrderCode() {
        return this.orderCode;
    }
    
    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
    
    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }    
}
