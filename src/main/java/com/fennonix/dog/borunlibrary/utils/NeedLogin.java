package com.fennonix.dog.borunlibrary.utils;

/**
 * Posted on EventBus when a request that needs a login is made without a token; the main screen
 * then opens the login screen.
 */
public class NeedLogin {
}
