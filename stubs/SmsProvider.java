/*
 * Stand-in for the phone's SMS store (authority "sms"), which does not exist under Robolectric.
 * content://sms/inbox, /sent and /draft each answer the rows inserted under that box, with the
 * columns address, date (ms) and body, newest first as a phone answers.
 */
package stubs;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SmsProvider extends StandInProvider {
    private static final String[] COLUMNS = {"_id", "address", "date", "body"};
    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("_id", rows.size() + 1);
        row.put("type", uri.getLastPathSegment());
        rows.add(row);
        return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        rows.stream()
                .filter(row -> row.getAsString("type").equals(uri.getLastPathSegment()))
                .sorted(Comparator.comparing((ContentValues row) -> row.getAsLong("date")).reversed())
                .forEach(row -> cursor.addRow(new Object[]{row.get("_id"), row.get("address"), row.get("date"), row.get("body")}));
        return cursor;
    }
}
