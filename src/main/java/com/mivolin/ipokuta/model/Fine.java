package com.mivolin.ipokuta.model;

/**
 * An offence and its price: an amount in euros, or "DI" for an administrative proceeding.
 */
public class Fine {
    private String description;
    private String price;

    public Fine(String description, String price) {
        this.description = description;
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }
}
