/*
 * Carries the fields of both a single settlement record and a daily statistic in one class, so a
 * given object may leave either group null or 0.
 */
package com.fennonix.dst.city.owner.app.bean;

/**
 * 结算记录和统计（按日）。
 */
public class Settlement {
    private String order_sn;
    /**
     * Amounts are strings; parse them before summing.
     */
    private String pay_amount;
    private String create_time;
    /**
     * 0 未支付, 1 已支付
     */
    private int pay;
    /**
     * 日期
     */
    private String time;
    private String order_amount;
    /**
     * 整数
     */
    private String order_num;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getPay() {
        return pay;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    /**
     * Returns a string; parse it with Integer.parseInt, which throws on null or non-numeric text.
     */
    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }
}
