package api.request;

/**
 * Asks for an order code for one goods item; the payer's remark or channel goes in extras.
 */
public class PayRequest extends BaseRequest {
    private String goodsId;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
