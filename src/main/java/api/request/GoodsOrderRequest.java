package api.request;

/**
 * Asks for a Google Play order code for one goods item.
 */
public class GoodsOrderRequest extends BaseRequest {
    private String goodsId;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
