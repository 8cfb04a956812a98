/*
 * Holds one address: contact, phone, place, detail, door number, coordinates, default flag and a
 * transient selection flag; being Serializable, an address can travel in an Intent or Bundle, and
 * toString prints every field except select.
 */
package com.fennonix.dst.city.owner.app.bean;

import java.io.Serializable;

/**
 * 地址（发货人或收货人）。The sender's coordinates are kept in end_lat/end_lng too.
 * Field names are the JSON keys, both of the address lists and of the "address" list the app posts.
 */
public class Shipping implements Serializable {
    /**
     * Fixed version id for Java serialization of addresses.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * 联系人
     */
    private String shipping_name;
    /**
     * 联系电话
     */
    private String shipping_phone;
    /**
     * 地点名称
     */
    private String shipping_add;
    /**
     * 详细地址
     */
    private String shipping_address;
    /**
     * 门牌号
     */
    private String men;
    /**
     * Coordinates are strings, so parse them to doubles before use; a null value fails that parse.
     */
    private String end_lat;
    private String end_lng;
    /**
     * 1 = 默认地址
     */
    private int is_default;
    /**
     * Row selection in a list; neither posted nor read from JSON.
     */
    private transient boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public String getShipping_phone() {
        return shipping_phone;
    }

    public void setShipping_phone(String shipping_phone) {
        this.shipping_phone = shipping_phone;
    }

    public String getShipping_add() {
        return shipping_add;
    }

    public void setShipping_add(String shipping_add) {
        this.shipping_add = shipping_add;
    }

    public String getShipping_address() {
        return shipping_address;
    }

    public void setShipping_address(String shipping_address) {
        this.shipping_address = shipping_address;
    }

    /**
     * Stored apart from the detailed address; nothing here joins the two.
     */
    public String getMen() {
        return men;
    }

    public void setMen(String men) {
        this.men = men;
    }

    public String getEnd_lat() {
        return end_lat;
    }

    public void setEnd_lat(String end_lat) {
        this.end_lat = end_lat;
    }

    public String getEnd_lng() {
        return end_lng;
    }

    public void setEnd_lng(String end_lng) {
        this.end_lng = end_lng;
    }

    /**
     * Compare with 1; an absent value reads as 0, so an address without the field counts as not
     * default.
     */
    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Being transient, select is dropped when a Shipping is serialized, so an address handed on
     * through an Intent arrives unselected.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        // Includes name and phone, so logging an address writes them out; null fields print as the
        // text null.
        return "Shipping{" +
                "id=" + id + ", " +
                "shipping_name=" + shipping_name + ", " +
                "shipping_phone=" + shipping_phone + ", " +
                "shipping_add=" + shipping_add + ", " +
                "shipping_address=" + shipping_address + ", " +
                "men=" + men + ", " +
                "end_lat=" + end_lat + ", " +
                "end_lng=" + end_lng + ", " +
                "is_default=" + is_default +
                "}";
    }
}
