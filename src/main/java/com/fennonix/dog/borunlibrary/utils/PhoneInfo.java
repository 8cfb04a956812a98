package com.fennonix.dog.borunlibrary.utils;

/**
 * A contact picked from the phone's address book.
 */
public class PhoneInfo {
    private final String name;
    private final String number;

    public PhoneInfo(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
