/*
 * Holds one driver as read from the server: identity, rating, work state, contact, position
 * details, plate and vehicle class, plus a transient fleet-list flag; toString prints every field
 * except that flag.
 */
package com.fennonix.dst.city.owner.app.bean;

import java.io.Serializable;

/**
 * 司机。
 */
public class Driver implements Serializable {
    /**
     * Fixed version id, so serialized drivers stay readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * 头像 URL
     */
    private String avator;
    /**
     * 评分
     */
    private String star;
    /**
     * "0" 休息, "1" 空闲, "2" 运输中, "3" 离线
     */
    private String work;
    /**
     * 接单数
     */
    private String num;
    private String mobile;
    /**
     * status is an int beside the string work code; a missing status reads as 0.
     */
    private int status;
    /**
     * distance, address and drive_value are kept exactly as received, as strings.
     */
    private String distance;
    private String address;
    private String drive_value;
    /**
     * 车牌号
     */
    private String number_plates;
    /**
     * 1 = 会员
     */
    private int is_vip;
    /**
     * "1" to "5", as CarPrice.car_type
     */
    private String car_type;
    /**
     * Row flag of the fleet list (send to this driver); not read from JSON.
     */
    private transient boolean fahuo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    /**
     * Returns the code as a string, so compare it with equals, for example "2".equals(getWork())
     * for in transit, which also treats null as no match.
     */
    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Plain string; nothing here checks its format.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDrive_value() {
        return drive_value;
    }

    public void setDrive_value(String drive_value) {
        this.drive_value = drive_value;
    }

    public String getNumber_plates() {
        return number_plates;
    }

    public void setNumber_plates(String number_plates) {
        this.number_plates = number_plates;
    }

    /**
     * Compare with 1 to test membership; an absent field reads as 0, the same as not a member.
     */
    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    /**
     * Match against CarPrice.getCar_type() with equals to find this driver's fare and size
     * figures.
     */
    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public boolean isFahuo() {
        return fahuo;
    }

    /**
     * Transient, so a Driver passed on as Serializable arrives with fahuo false, and toString
     * never shows it.
     */
    public void setFahuo(boolean fahuo) {
        this.fahuo = fahuo;
    }

    @Override
    public String toString() {
        // mobile is included, so a printed or logged driver carries the phone number; null fields
        // print as the text null.
        return "Driver{" +
                "id=" + id + ", " +
                "name=" + name + ", " +
                "avator=" + avator + ", " +
                "star=" + star + ", " +
                "work=" + work + ", " +
                "num=" + num + ", " +
                "mobile=" + mobile + ", " +
                "status=" + status + ", " +
                "distance=" + distance + ", " +
                "address=" + address + ", " +
                "drive_value=" + drive_value + ", " +
                "number_plates=" + number_plates + ", " +
                "is_vip=" + is_vip + ", " +
                "car_type=" + car_type +
                "}";
    }
}
