/*
 * Holds a second group of order values, all Strings that are set and read back unchanged through
 * plain accessors, with no validation or derived values. Order keeps one of these in its
 * orderdetails field. Since this class is Serializable, an Order that references it can be
 * serialized along with it.
 */
package com.fennonix.dst.city.owner.app.bean;

import java.io.Serializable;

public class Orderdetails implements Serializable {
    private String id;
    private String send_order_id;
    private String hand_type;
    private String hand_amount;
    private String invoice_amount;
    /**
     * Kept as a String, so the need-car case is found by a string comparison against "1", and null
     * or any other text is accepted as is.
     */
    private String is_car;   //0不需要车  1我需要车
    private String return_amount;//回单押金
    private String compensation;//超重超时赔偿

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSend_order_id() {
        return send_order_id;
    }

    public void setSend_order_id(String send_order_id) {
        this.send_order_id = send_order_id;
    }

    public String getHand_type() {
        return hand_type;
    }

    public void setHand_type(String hand_type) {
        this.hand_type = hand_type;
    }

    public String getHand_amount() {
        return hand_amount;
    }

    public void setHand_amount(String hand_amount) {
        this.hand_amount = hand_amount;
    }

    public String getInvoice_amount() {
        return invoice_amount;
    }

    public void setInvoice_amount(String invoice_amount) {
        this.invoice_amount = invoice_amount;
    }

    public String getIs_car() {
        return is_car;
    }

    public void setIs_car(String is_car) {
        this.is_car = is_car;
    }

    public String getReturn_amount() {
        return return_amount;
    }

    public void setReturn_amount(String return_amount) {
        this.return_amount = return_amount;
    }

    public String getCompensation() {
        return compensation;
    }

    public void setCompensation(String compensation) {
        this.compensation = compensation;
    }

    @Override
    public String toString() {
        // Prints the six fields from id through is_car. The values return_amount and compensation
        // are not included, and null values appear as 'null' in quotes.
        return "Orderdetails{" +
                "id='" + id + '\'' +
                ", send_order_id='" + send_order_id + '\'' +
                ", hand_type='" + hand_type + '\'' +
                ", hand_amount='" + hand_amount + '\'' +
                ", invoice_amount='" + invoice_amount + '\'' +
                ", is_car='" + is_car + '\'' +
                '}';
    }
}
