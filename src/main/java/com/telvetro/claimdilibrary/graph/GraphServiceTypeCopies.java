/*
 * Adds a price, read by Gson from the "price" key, to the inherited lookup fields.
 */
package com.telvetro.claimdilibrary.graph;

import com.google.gson.annotations.SerializedName;

/**
 * Service type copy lookup with its price.
 */
public class GraphServiceTypeCopies extends BaseLookupGraph {
    /**
     * An int, so a fractional price in the JSON fails the parse.
     */
    @SerializedName("price")
    private int price;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
