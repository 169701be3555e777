/*
 * Only a query on path /info/get_jaw returns a row; any other path gives null, and writes throw.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * Stand-in for the market app's location provider (content://com.farsitel.bazaar/info/get_jaw):
 * one row, one column, the encrypted location it was given.
 */
public final class MarketLocationProvider extends ContentProvider {

    public static final String AUTHORITY = "com.farsitel.bazaar";

    private final String encryptedLocation;

    private MarketLocationProvider(String encryptedLocation) {
        this.encryptedLocation = encryptedLocation;
    }

    /** Makes this the provider the app's ContentResolver reaches under the market's authority. */
    public static void register(String encryptedLocation) {
        ShadowContentResolver.registerProviderInternal(AUTHORITY, new MarketLocationProvider(encryptedLocation));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!"/info/get_jaw".equals(uri.getPath()))
            return null;
        MatrixCursor cursor = new MatrixCursor(new String[]{"jaw"});
        cursor.addRow(new Object[]{encryptedLocation});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
