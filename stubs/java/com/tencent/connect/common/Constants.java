/*
 * Stand-in for the QQ open SDK (com.tencent.connect.common): the request codes of the QQ share screens.
 */
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
}
