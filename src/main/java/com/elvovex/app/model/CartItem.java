package com.elvovex.app.model;

/**
 * One cart line: a product with the price it had when added, and how many of it.
 */
public class CartItem {
    private final int productId;
    private final String name;
    private final int price;
    private int quantity;

    public CartItem(int productId, String name, int price, int quantity) {
        this.productId = productId;
        this.name = name;
        this.price = price;
        this.quantity = quantity;
    }

    public int getProductId() { return productId; }
    public String getName() { return name; }
    public int getPrice() { return price; }
    public int getQuantity() { return quantity; }
    void setQuantity(int quantity) { this.quantity = quantity; }
}
