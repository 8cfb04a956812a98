package com.fennonix.dog.borunlibrary.utils;

/**
 * Hands back the value chosen in a popup, e.g. the send time.
 */
public interface OnClickListener {
    void onDialogClick(String msgFromDialog);
}
