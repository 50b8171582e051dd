/*
 * Holds one purchase's product id, name, quantity, price and order id, filled through setters; of
 * these, only the order id can be read back through this class, and the rest are written and kept.
 */
package com.fendatro;

public class PayParams {

    private String productId;
    private String productName;
    private int buyNum;
    private int price;
    private String orderID;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
