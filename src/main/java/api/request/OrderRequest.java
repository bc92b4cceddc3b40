/*
 * Request holding an orderCode and an orderNo as two independent strings. Nothing here requires
 * either of them or checks that they agree.
 */
package api.request;

public class OrderRequest extends BaseRequest {
    private String orderCode;
    private String orderNo;

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
