/*
 * Holds one log step, its text and its time, both strings; TraceAdapter shows a blank time when
 * create_time is null or empty.
 */
package com.fennonix.dst.city.owner.app.bean;

/**
 * 订单物流轨迹的一步（getOrderLog）。
 */
public class Trace {
    /**
     * 内容
     */
    private String content;
    /**
     * 时间戳（秒）
     */
    private String create_time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
