/*
 * Holds one order's data as plain fields with getters and setters, with no logic or checks of its
 * own: route endpoints, status flags, amounts, rating and complaint text, plus a nested
 * Orderdetails and Driver. Nearly every value, amounts and flags included, is kept as a String
 * exactly as set, so callers must parse it before comparing numerically or doing arithmetic.
 * Because the class is Serializable, writing an Order also writes any non-null orderdetails and
 * driver it references.
 */
package com.fennonix.dst.city.owner.app.bean;

import java.io.Serializable;

public class Order implements Serializable {

    private String id;
    private String order_sn;
    private String start_add;
    private String start_address;
    private String pay_status;
    private String is_comment;
    private String driver_id;
    /**
     * Kept as text, so a value such as "35.50" stays a String, and adding it to excess_amount or
     * coupon_amount needs parsing first.
     */
    private String order_amount;
    private String order_status;
    private String end_add;
    private String end_address;
    private String star;
    private String content;
    private String label;
    private String receive_time; //下单时间
    private String is_now;    //0普通   1加急
    private String time;
    private String complaints_status;
    /**
     * A null reference is the only marker this class offers for the case the trailing comment
     * describes, and the getter returns it unchanged, so callers must check for null before
     * reading nested values.
     */
    private Orderdetails orderdetails;//不为空就有送装车
    /**
     * When an Order with a non-null driver is serialized, that Driver is serialized with it, so
     * Driver must itself be Serializable or writeObject fails with NotSerializableException.
     */
    private Driver driver;

    private String excess_amount; //超重费
    private String coupon_amount;//优惠券
    /**
     * This is a primitive, so it reads 0 until it is set. An order never given a coupon id and one
     * set to 0 therefore look the same.
     */
    private int coupon_id;//优惠券id
    /**
     * This is also a primitive int that defaults to 0 when never assigned, unlike the String
     * fields, which default to null.
     */
    private int pay;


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

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getEnd_add() {
        return end_add;
    }

    public void setEnd_add(String end_add) {
        this.end_add = end_add;
    }

    public String getEnd_address() {
        return end_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIs_now() {
        return is_now;
    }

    public void setIs_now(String is_now) {
        this.is_now = is_now;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(String receive_time) {
        this.receive_time = receive_time;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getComplaints_status() {
        return complaints_status;
    }

    public void setComplaints_status(String complaints_status) {
        this.complaints_status = complaints_status;
    }

    public Orderdetails getOrderdetails() {
        return orderdetails;
    }

    /**
     * Stores the reference itself, so later changes made to that Orderdetails object show through
     * this order.
     */
    public void setOrderdetails(Orderdetails orderdetails) {
        this.orderdetails = orderdetails;
    }

    public String getExcess_amount() {
        return excess_amount;
    }

    public void setExcess_amount(String excess_amount) {
        this.excess_amount = excess_amount;
    }

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public int getPay() {
        return pay;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of the fifteen fields from id through receive_time, each value in
        // single quotes. The fields is_now, time, complaints_status, excess_amount, coupon_amount,
        // coupon_id and pay, and both nested objects, are left out. A null field prints as 'null'
        // inside the quotes.
        return "Order{" +
                "id='" + id + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", start_add='" + start_add + '\'' +
                ", start_address='" + start_address + '\'' +
                ", pay_status='" + pay_status + '\'' +
                ", is_comment='" + is_comment + '\'' +
                ", driver_id='" + driver_id + '\'' +
                ", order_amount='" + order_amount + '\'' +
                ", order_status='" + order_status + '\'' +
                ", end_add='" + end_add + '\'' +
                ", end_address='" + end_address + '\'' +
                ", star='" + star + '\'' +
                ", content='" + content + '\'' +
                ", label='" + label + '\'' +
                ", receive_time='" + receive_time + '\'' +
                '}';
    }
}
