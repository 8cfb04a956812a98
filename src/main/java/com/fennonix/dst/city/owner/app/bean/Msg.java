/*
 * Holds one message: its time, order number, body and order id, all as strings.
 */
package com.fennonix.dst.city.owner.app.bean;

/**
 * 消息通知。
 */
public class Msg {
    /**
     * 时间戳（秒）
     */
    private String create_time;
    private String order_sn;
    private String msg_body;
    private String order_id;

    /**
     * Seconds, so multiply by 1000 before making a java.util.Date; "60" becomes 60000
     * milliseconds, one minute after the epoch.
     */
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getMsg_body() {
        return msg_body;
    }

    public void setMsg_body(String msg_body) {
        this.msg_body = msg_body;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
