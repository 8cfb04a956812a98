/*
 * Two public, mutable Strings set by the constructor, which accepts null unchecked.
 */
package com.fennonix.dst.city.owner.app.bean;

public class TagTokenPair {
    public String tag;
    public String token;

    public TagTokenPair(String tag, String token) {
        this.tag = tag;
        this.token = token;
    }
}
