package com.fennonix.dog.borunlibrary.utils;

/**
 * Posted on EventBus when the server answers code 299: the token is missing or expired.
 */
public class LoginAgain {
    private final int id;
    private final String msg;

    public LoginAgain(int id, String msg) {
        this.id = id;
        this.msg = msg;
    }

    public int getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }
}
