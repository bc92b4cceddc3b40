package app.model;

import java.math.BigDecimal;

/**
 * One goods item of the renewal list: its id, its name, its price and the unit the price is shown with.
 */
public class LocationRecordBase {
    private String id;
    private String name;
    private BigDecimal price;
    private String priceUnit;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }
}
