/*
 * Carries one vehicle class's fare and load figures from the config as plain strings with getters
 * and setters; being Serializable, a whole CarPrice can go into an Intent extra or Bundle.
 */
package com.fennonix.dst.city.owner.app.bean;

import java.io.Serializable;

/**
 * 车型价格（config 的 car_price）。
 */
public class CarPrice implements Serializable {
    /**
     * Fixed at 1, so serialized copies stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * "1" to "5"
     */
    private String car_type;
    /**
     * Display name only; the code to match on is car_type, which Driver uses too.
     */
    private String car_name;
    /**
     * 起步价
     */
    private String start_price;
    /**
     * 起步公里数
     */
    private String start_num;
    /**
     * 超出部分每公里价格
     */
    private String price;
    /**
     * 载货体积
     */
    private String volume;
    /**
     * 车厢尺寸
     */
    private String format;
    /**
     * 载重
     */
    private String load;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Codes are strings, so compare them with equals, not ==.
     */
    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    /**
     * Price and distance fields come back as raw strings, so callers parse them before doing
     * arithmetic, and a null or non-numeric value fails in that parse.
     */
    public String getStart_price() {
        return start_price;
    }

    public void setStart_price(String start_price) {
        this.start_price = start_price;
    }

    public String getStart_num() {
        return start_num;
    }

    public void setStart_num(String start_num) {
        this.start_num = start_num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getLoad() {
        return load;
    }

    public void setLoad(String load) {
        this.load = load;
    }
}
