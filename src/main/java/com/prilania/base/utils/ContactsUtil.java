package com.prilania.base.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.Data;
import android.util.Log;

import com.prilania.base.entity.ContactsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone and email rows from the contacts Data table.
 */
public class ContactsUtil {
    public static List<ContactsInfo> getAllContacts(Context c) {
        // On récupère un ContentResolver pour accéder aux ContentProvider
        ContentResolver cr = c.getContentResolver();

        // la clause de sélection (ce que l'on veut filtrer)
        String selection = null;
        String cphone = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
        String cemail = ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE;

        // The two MIME types are constants from the platform, so they are put into the query text
        // directly instead of being passed as selection arguments.
        selection = Data.MIMETYPE + " IN ('" + cphone + "', " + "'" + cemail + "')";

        // les paramètres de sélection si l'on veut filtrer
        String[] selectionArgs = null;

        // on limite les colonnes retournées si l'on ne veut pas tout récupérer
        final String[] projection = {
                Data.CONTACT_ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                Data.MIMETYPE,
                Data.DATA1,
                Data.DATA2,
                Data.DATA3,
                Data.PHOTO_ID
        };

        // query may return null. The loop condition handles that by returning an empty list.
        Cursor contactsCursor = cr.query(Data.CONTENT_URI , projection,selection,selectionArgs,null);

        Map<Long, List<String>> map = new HashMap<>();
        List<ContactsInfo> contacts = new ArrayList<>();

        // on se déplace dans le curseur pour récupérer les données
        while (contactsCursor != null && contactsCursor.moveToNext()) {
            ContactsInfo contactsInfo = new ContactsInfo();
            // on récupère l'id du contact
            long id = contactsCursor.getLong(0);
            // on récupère le nom du contact
            String name = contactsCursor.getString(1);

            // le type mime : Phone.CONTENT_ITEM_TYPE || Email.CONTENT_ITEM_TYPE
            String mime = contactsCursor.getString(2);

            // number de téléphone ou e-mail
            String address = contactsCursor.getString(3);

            // le type de téléphone/email
            int type = contactsCursor.getInt(4);

            // le type personnalisé
            String customType = contactsCursor.getString(5);

            // photo id
            long photoId = contactsCursor.getLong(6);

            String typeStr;

            String typeName;
            // Any MIME type other than phone or email falls into "unknown". Because that is not
            // "email", such rows would also be added as contacts.
            switch (mime) {
                case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE:
                    typeStr = "email";
                    typeName = (String) Email.getTypeLabel(c.getResources(),type,customType);
                    break;
                case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
                    typeStr = "phone";
                    typeName = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(c.getResources(),type,customType);
                    break;
                default:
                    typeStr = "unknown";
                    typeName = "";
            }

            // Only the row's id and kind are logged, never the person's name, number or e-mail.
            Log.d("TAG", "got " + id + ", " + typeStr);

            // si la liste du contact n'existe pas encore, on l'ajoute
            List<String> perContactMap;
            // The map groups the rows by contact id, and each list starts with the name and photo
            // id. The map is never returned, so only the contacts list reaches the caller.
            if (map.containsKey(id)) {
                perContactMap = map.get(id);
            } else {
                perContactMap = new ArrayList<>();
                perContactMap.add("name = " + name);
                perContactMap.add("photo = " + photoId);
                map.put(id, perContactMap);
            }

            // on ajoute les entrées qui ne sont pas des e-mails
            if (!typeStr.equals("email")) {
                contactsInfo.name = name;
                contactsInfo.phone = address;
                contacts.add(contactsInfo);
                perContactMap.add(typeStr + " = " + address + " (" + typeName + ")");
            }
        }
        if (contactsCursor != null) {
            contactsCursor.close();
        }

        return contacts;
    }

    /**
     * A null query result counts as no contacts.
     */
    public static int getContactsCount(Context c){
        Cursor contacts = c.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID},
                null,
                null,
                null);
        if (contacts == null) {
            return 0;
        }
        int count = contacts.getCount();
        contacts.close();
        return count;
    }
}
