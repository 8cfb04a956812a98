/*
 * Holds one pickable city; the constructor sets all four values and each setter can replace one.
 */
package com.fennonix.dst.city.owner.app.bean;

/**
 * 城市（城市选择）。pinyin is the sort key of the list; its first letter is the index letter.
 */
public class City {
    private String name;
    private String province;
    private String pinyin;
    private String code;

    /**
     * Arguments go in name, province, pinyin, code order and are all strings, so a swap compiles
     * unnoticed.
     */
    public City(String name, String province, String pinyin, String code) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * HotCity and LocatedCity put a fixed Chinese label here, not a pinyin, so their index letter
     * is that label's first character.
     */
    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
