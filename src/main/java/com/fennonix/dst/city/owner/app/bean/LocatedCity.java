/*
 * A City whose constructor puts the fixed label 定位城市 in the pinyin slot.
 */
package com.fennonix.dst.city.owner.app.bean;

/**
 * 当前定位城市。
 */
public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name, province, "定位城市", code);
    }
}
