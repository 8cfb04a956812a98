/*
 * Holds the owner's profile as strings: person and company details, city and district, and three
 * image references.
 */
package com.fennonix.dst.city.owner.app.bean;

/**
 * 货主资料。
 */
public class Owner {
    private String name;
    /**
     * Stored as given; no format check happens here.
     */
    private String mobile;
    private String city;
    /**
     * 区
     */
    private String qu;
    private String company_name;
    private String company_address;
    private String code;
    /**
     * "1" = 企业
     */
    private String is_company;
    /**
     * 头像
     */
    private String avator;
    /**
     * 营业执照
     */
    private String yimg;
    /**
     * 门头照
     */
    private String mimg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * city and qu are separate strings, so showing both means joining them.
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getQu() {
        return qu;
    }

    public void setQu(String qu) {
        this.qu = qu;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Test with "1".equals(getIs_company()), so a null value reads as not a company instead of
     * throwing.
     */
    public String getIs_company() {
        return is_company;
    }

    public void setIs_company(String is_company) {
        this.is_company = is_company;
    }

    /**
     * avator, yimg and mimg are plain strings; loading the images is left to callers.
     */
    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getYimg() {
        return yimg;
    }

    public void setYimg(String yimg) {
        this.yimg = yimg;
    }

    public String getMimg() {
        return mimg;
    }

    public void setMimg(String mimg) {
        this.mimg = mimg;
    }
}
