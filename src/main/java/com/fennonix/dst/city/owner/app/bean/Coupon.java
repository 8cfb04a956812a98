/*
 * Holds one coupon: an int id and its amount, use condition and validity as strings, plus the
 * list's selection flag.
 */
package com.fennonix.dst.city.owner.app.bean;

import java.io.Serializable;

/**
 * 优惠券。
 */
public class Coupon implements Serializable {
    /**
     * Fixed version id for Java serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * An int, so a missing id reads as 0.
     */
    private int id;
    /**
     * 抵扣金额
     */
    private String money;
    /**
     * 使用条件
     */
    private String tmoney;
    /**
     * 有效期
     */
    private String day;
    /**
     * Row selection in the list; not read from JSON.
     */
    private transient boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTmoney() {
        return tmoney;
    }

    public void setTmoney(String tmoney) {
        this.tmoney = tmoney;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Being transient also keeps select out of Java serialization: a Coupon passed on as
     * Serializable arrives unselected.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
