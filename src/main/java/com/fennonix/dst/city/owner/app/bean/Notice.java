package com.fennonix.dst.city.owner.app.bean;

/**
 * 推送消息，由 PushMessageReceiver 发到 EventBus。
 */
public class Notice {
    /**
     * "1", "2", "3", "8" or "9"
     */
    private String type;
    /**
     * 提示文字
     */
    private String msg;
    /**
     * JSON of the type (type 2 {"id":...}, type 8 a Driver) or, for type 9, the order id
     */
    private String data;

    public Notice(String type, String msg, String data) {
        this.type = type;
        this.msg = msg;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
