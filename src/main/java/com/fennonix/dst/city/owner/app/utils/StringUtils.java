/*
 * Holds two helpers: an MD5 hex digest of a string, and a call asking the push helper to delete
 * this device's alias.
 */
package com.fennonix.dst.city.owner.app.utils;

import android.content.Context;

import com.fennonix.dst.city.owner.app.jupshreceiver.TagAliasOperatorHelper;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {

    /**
     * MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String md5(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // toHexString drops leading zeros, so a byte 0x0A would give "a"; the extra "0"
                // makes it "0a". The & 0xFF turns negative bytes into 0 to 255, so -1 becomes
                // "ff".
                if ((b & 0xFF) < 0x10) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString(b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5 and UTF-8, so these two exception paths are not
            // expected to occur and are rethrown unchecked.
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Removes the push alias (the user id), so this device gets no more pushes for the account.
     */
    public static void setJpushAlisNull(Context context) {
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
        tagAliasBean.isAliasAction = true;
        // The alias action is deleted with the push helper's shared sequence number, using the
        // application context instead of the caller's.
        TagAliasOperatorHelper.getInstance().handleAction(context.getApplicationContext(),
                TagAliasOperatorHelper.sequence, tagAliasBean);
    }
}
