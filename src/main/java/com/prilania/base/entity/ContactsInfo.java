/*
 * A contact's name and phone number that can travel between screens in a Parcel. Equality and
 * hashing use both fields.
 */
package com.prilania.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One phone row of a contact. Equal by value, so a selection still matches after the list is
 * reloaded.
 */
public class ContactsInfo implements Parcelable {

    public String name;

    public String phone;

    public ContactsInfo() {
    }

    /**
     * Reads name, then phone, in the same order writeToParcel writes them; the two orders must
     * stay in step.
     */
    protected ContactsInfo(Parcel in) {
        name = in.readString();
        phone = in.readString();
    }

    /**
     * Android finds this by its exact name CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ContactsInfo> CREATOR = new Creator<ContactsInfo>() {
        @Override
        public ContactsInfo createFromParcel(Parcel in) {
            return new ContactsInfo(in);
        }

        @Override
        public ContactsInfo[] newArray(int size) {
            return new ContactsInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses instanceof, so an instance of a subclass with the same two values also counts as
        // equal.
        if (!(o instanceof ContactsInfo)) {
            return false;
        }
        ContactsInfo that = (ContactsInfo) o;
        // Objects.equals treats two null names or two null phones as equal, so a half-empty row
        // still matches its copy.
        return Objects.equals(name, that.name) && Objects.equals(phone, that.phone);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, phone);
    }
}
