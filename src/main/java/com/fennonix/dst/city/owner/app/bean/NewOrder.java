/*
 * Holds the current order's identifiers, status codes, flags, both addresses and log text, with
 * getters and setters only.
 */
package com.fennonix.dst.city.owner.app.bean;

/**
 * 当前订单（getNewOrder）。Also posted on EventBus after a payment; it does not extend Order,
 * so Order handlers do not hear it.
 */
public class NewOrder {
    /**
     * A string id, as order_id is in Msg.
     */
    private String id;
    private String order_sn;
    /**
     * Status codes are strings, so compare them with equals; a missing one reads as null.
     */
    private String order_status;
    private String pay_status;
    /**
     * pay and msg_shipper are ints, so a missing value reads as 0 and cannot be told apart from a
     * sent 0.
     */
    private int pay;
    private int msg_shipper;
    /**
     * Address texts are stored exactly as received; any of the four may be null when absent.
     */
    private String start_add;
    private String start_address;
    private String shipping_add;
    private String shipping_address;
    private String log;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public int getPay() {
        return pay;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public int getMsg_shipper() {
        return msg_shipper;
    }

    public void setMsg_shipper(int msg_shipper) {
        this.msg_shipper = msg_shipper;
    }

    public String getStart_add() {
        return start_add;
    }

    public void setStart_add(String start_add) {
        this.start_add = start_add;
    }

    public String getStart_address() {
        return start_address;
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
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
     * Returns null when no log was sent.
     */
    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
