/*
 * Tests ContactsUtil against a fake contacts provider registered under the "com.android.contacts"
 * authority. The provider answers the path "/contacts" with two id rows and any other path with
 * three data rows spread over two contact ids, or with no rows when registered as empty. Each
 * cursor it hands out is kept, so a test can check afterwards that all of them were closed. The
 * tests cover counting, cursor closing together with log contents, and counting with no provider
 * registered.
 */
package com.prilania.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.prilania.base.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsUtilTest {

    /** The contacts provider: Alice with a phone and an e-mail row, Bob with a phone row; or none. */
    public static class Contacts extends TestHost.Provider {
        /**
         * Static because Robolectric creates the provider instance itself; register sets the flag
         * before setupContentProvider builds that instance.
         */
        static boolean empty;
        /**
         * Every cursor returned, in query order; the list is shared across tests, so a test that
         * counts cursors clears it first.
         */
        static final List<Cursor> ANSWERED = new ArrayList<>();

        public static void register(boolean none) {
            empty = none;
            Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            // The columns are whatever projection the caller asked for, so each row array below
            // must match that projection's length, or MatrixCursor.addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            ANSWERED.add(cursor);
            if (empty) {
                return cursor;
            }
            if (uri.getPath().equals("/contacts")) {
                cursor.addRow(new Object[]{1});
                cursor.addRow(new Object[]{2});
            } else {
                // The first value repeats across one contact's rows (1, 1, 2), so three data rows
                // group into the two contacts that getAllContacts is expected to return.
                cursor.addRow(new Object[]{1, "Alice", Phone.CONTENT_ITEM_TYPE, "111", 2, null, 0});
                cursor.addRow(new Object[]{1, "Alice", Email.CONTENT_ITEM_TYPE, "a@b.c", 1, null, 0});
                cursor.addRow(new Object[]{2, "Bob", Phone.CONTENT_ITEM_TYPE, "222", 2, null, 0});
            }
            return cursor;
        }
    }

    @Test
    public void countsContacts() {
        Contacts.register(false);
        assertEquals(2, ContactsUtil.getContactsCount(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void readingContactsClosesCursorsAndLogsNoPersonalData() {
        Contacts.ANSWERED.clear();
        Contacts.register(false);
        assertEquals(2, ContactsUtil.getAllContacts(RuntimeEnvironment.getApplication()).size());
        ContactsUtil.getContactsCount(RuntimeEnvironment.getApplication());
        // Exactly two queries in all, one from getAllContacts and one from getContactsCount, and
        // the loop below requires each of their cursors to be closed.
        assertEquals(2, Contacts.ANSWERED.size());
        for (Cursor cursor : Contacts.ANSWERED) {
            assertTrue(cursor.isClosed());
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Scans every captured log message for the fixture's name, phone number and e-mail
            // values, and prints the offending message on failure.
            assertFalse(item.msg, item.msg.contains("Alice") || item.msg.contains("111") || item.msg.contains("a@b.c"));
        }
    }

    @Test
    public void noContactsProviderCountsNone() {
        // No provider is registered in this test, so nothing answers the count query and 0 is
        // expected.
        assertEquals(0, ContactsUtil.getContactsCount(RuntimeEnvironment.getApplication()));
    }
}
