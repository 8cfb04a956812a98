/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: the listener told how a QQ
 * call ended.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
