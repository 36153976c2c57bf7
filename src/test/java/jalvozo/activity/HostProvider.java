/*
 * Serves one in-memory SQLite table through the ContentProvider calls the app makes. It is
 * registered under an authority, so the app's ContentResolver reaches it, and a test can check the
 * rows through db. Every call maps straight onto the table, and a numeric last path segment
 * narrows the call to that _id. insert and update add the two refusals that a device's provider
 * makes.
 */
package jalvozo.activity;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * The device's part: a small provider of one SQLite table standing in for the device's MediaStore
 * ("media", whose legacy _data column Robolectric's own fake refuses) or its contacts provider.
 * A URI ending in a number names that row.
 */
public class HostProvider extends ContentProvider {
    /**
     * Package-visible so that tests query the same rows the app wrote; create(null) keeps the
     * database in memory, and it goes away with the provider.
     */
    final SQLiteDatabase db = SQLiteDatabase.create(null);
    private final String table;

    HostProvider(String table, String columns) {
        this.table = table;
        // _id is always the primary key, so the row id that insert gets back doubles as the id in
        // the returned URI.
        db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, " + columns + ")");
    }

    static HostProvider register(String authority, String table, String columns) {
        HostProvider provider = new HostProvider(table, columns);
        ShadowContentResolver.registerProviderInternal(authority, provider);
        return provider;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private String where(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        if (last == null || !last.matches("\\d+")) {
            return selection;
        }
        return "_id = " + last + (selection == null ? "" : " AND (" + selection + ")");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query(table, projection, where(uri, selection), args, null, null, order);
    }

    @Override
    public String getType(Uri uri) {
        // Only the media table has a mime_type column.
        if (!table.equals("audio")) {
            return null;
        }
        try (Cursor c = query(uri, new String[] { "mime_type" }, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // MediaStore takes no file outside external storage.
        if (values.containsKey("_data")
                && !values.getAsString("_data").startsWith(Environment.getExternalStorageDirectory().getPath())) {
            return null;
        }
        return ContentUris.withAppendedId(uri, db.insert(table, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table, where(uri, selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // With nothing to set, a device's provider updates no row.
        if (values.size() == 0) {
            return 0;
        }
        return db.update(table, values, where(uri, selection), args);
    }
}
