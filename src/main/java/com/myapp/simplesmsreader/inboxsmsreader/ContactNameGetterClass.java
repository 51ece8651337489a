/*
 * Maps a phone number to a contact's display name by querying PhoneLookup's filter URI and taking
 * the only projected column of the first row.
 */
package com.myapp.simplesmsreader.inboxsmsreader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactNameGetterClass {
    /**
     * Returns the display name of the contact with this number, or null when none matches.
     */
    public static String getContactName(Context context, String phoneNumber) {
        // Encoding keeps a leading '+' or any spaces inside one path segment, which the lookup
        // then reads as the number to match.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        String contactName = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(0);
            }
            cursor.close();
        }
        return contactName;
    }
}
