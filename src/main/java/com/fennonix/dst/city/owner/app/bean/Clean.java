package com.fennonix.dst.city.owner.app.bean;

/**
 * Posted on EventBus once an order is confirmed: the main screen resets its send form.
 */
public class Clean {
}
