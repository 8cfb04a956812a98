/*
 * Holds one handling option: an int id, two names and a price.
 */
package com.fennonix.dst.city.owner.app.bean;

/**
 * 装卸搬运选项（config 的 hand_price）。Ids are positive.
 */
public class HandPrice {
    /**
     * An unset id reads as 0, which no real option has, since ids are positive.
     */
    private int id;
    private String name;
    private String hand_name;
    /**
     * A double, unlike the string prices of CarPrice, so an absent price reads as 0.0.
     */
    private double price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHand_name() {
        return hand_name;
    }

    public void setHand_name(String hand_name) {
        this.hand_name = hand_name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
