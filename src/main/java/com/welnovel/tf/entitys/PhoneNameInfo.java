package com.welnovel.tf.entitys;

/**
 * One row of the contact list: a name, its phone number, the name's first character for the
 * avatar, and a select state (0 = not clickable, positive = chosen, negative = not chosen).
 */
public class PhoneNameInfo {

    private final String name;

    private final String phoneNumber;

    private final String nameHead;

    private int select;

    public PhoneNameInfo(String name, String phoneNumber, int select) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.nameHead = name == null || name.isEmpty() ? "" : name.substring(0, name.offsetByCodePoints(0, 1));
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getNameHead() {
        return nameHead;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
