/*
 * Keeps one shared instance that turns a TagAliasBean into a JPush alias call: set the bean's
 * alias, or delete the device's alias. Beans that are null or not marked as alias actions are
 * ignored, and the tags field is never read here.
 */
package com.fennonix.dst.city.owner.app.jupshreceiver;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送别名操作：设置或删除本设备的别名（用户 uid）。
 */
public class TagAliasOperatorHelper {

    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;

    /**
     * Identifies an operation in JPush's answer.
     */
    public static int sequence = 1;

    private static TagAliasOperatorHelper mInstance;

    private TagAliasOperatorHelper() {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            synchronized (TagAliasOperatorHelper.class) {
                if (mInstance == null) {
                    mInstance = new TagAliasOperatorHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Runs an alias action of tagAliasBean: ACTION_SET sets its alias, ACTION_DELETE removes the
     * alias.
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        // A bean with isAliasAction false does nothing, even when its action is ACTION_SET.
        if (tagAliasBean == null || !tagAliasBean.isAliasAction) {
            return;
        }
        switch (tagAliasBean.action) {
            case ACTION_SET:
                // The sequence argument, not the static field, labels this request in JPush's
                // answer.
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                break;
            case ACTION_DELETE:
                JPushInterface.deleteAlias(context, sequence);
                break;
            // Any action value other than 2 or 3 is ignored without an error.
            default:
                break;
        }
    }

    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;
    }
}
