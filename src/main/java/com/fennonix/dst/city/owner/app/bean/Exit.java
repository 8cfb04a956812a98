package com.fennonix.dst.city.owner.app.bean;

/**
 * Posted on EventBus on log-out or after a password reset: the screens that hear it close.
 */
public class Exit {
}
