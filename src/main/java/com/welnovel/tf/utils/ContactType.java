package com.welnovel.tf.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.welnovel.tf.entitys.PhoneNameInfo;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone numbers in the device's contacts.
 */
public class ContactType {

    private final Context context;

    public ContactType(Context context) {
        this.context = context;
    }

    /**
     * @param select the select state given to every row
     * @return one entry per phone number, sorted by display name; empty if the contacts cannot be
     * queried
     */
    public List<PhoneNameInfo> getInformation(int select) throws JSONException {
        List<PhoneNameInfo> list = new ArrayList<>();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                list.add(new PhoneNameInfo(cursor.getString(0), cursor.getString(1), select));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
