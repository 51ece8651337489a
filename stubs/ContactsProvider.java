/*
 * Stand-in for the phone's contacts (authority "com.android.contacts"), which do not exist under
 * Robolectric. It takes inserts of number and display_name, and PhoneLookup
 * (content://com.android.contacts/phone_lookup/<number>) answers the display_name of each
 * contact whose number matches by PhoneNumberUtils.compare.
 */
package stubs;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsProvider extends StandInProvider {
    private final List<ContentValues> contacts = new ArrayList<>();

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        contacts.add(new ContentValues(values));
        return Uri.withAppendedPath(uri, String.valueOf(contacts.size()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{PhoneLookup.DISPLAY_NAME});
        for (ContentValues contact : contacts) {
            if (PhoneNumberUtils.compare(contact.getAsString(PhoneLookup.NUMBER), uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{contact.getAsString(PhoneLookup.DISPLAY_NAME)});
            }
        }
        return cursor;
    }
}
