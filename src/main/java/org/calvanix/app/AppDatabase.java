/*
 * Caches App records in a local SQLite table keyed by package name, as an SQLiteOpenHelper at
 * schema version 2. saveApp turns an App into ContentValues and inserts or replaces its row. load
 * fills a caller-supplied App from the matching row and sets a cached flag saying whether one was
 * found, while hasApp only tests for the row. Column names, the write table name, the database
 * name and the create statement are rebuilt at run time by decodeString from the shared ENCODED
 * table, and each column name comes from the same call in load and toContentValues, so reads and
 * writes agree.
 */
package org.calvanix.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.crosspromote.model.App;

/**
 * load satisfies AppIconLoader. getReadableDatabase and getWritableDatabase open the file lazily
 * and call onCreate or onUpgrade as the stored version requires.
 */
public class AppDatabase extends SQLiteOpenHelper implements AppIconLoader {
    /**
     * Byte table read by decodeString: each string is a starting code plus a running sum of
     * consecutive entries, and some entries also serve directly as call arguments.
     */
    private static final byte[] ENCODED = {36, 9, 6, 80, 17, 2, -9, 13, -6, -5, -9, 9, 5, 4, -19, 7, 3, 16, -14, 17, -7, 9,
            6, -9, 8, 1, 4, -7, 8, 5, -7, 13, 7, -4, 14, 1, -13, 22, -8, 19, -19, 3, 16, -14, 17, -7, 9, 6, -9, 8, 1,
            -13, 4, 10, -8, 8, 0, -4, 17, -11, 14, -6, 8, 0, -4, 21, -11, 16, 3, 0, -7, -4, 19, -9, 8, 1, -15, 21, -9,
            7, -5, 17, 2, 5, -67, 56, 0, 17, -11, -2, 21, -13, -67, 86, -17, 3, 12, -5, -67, 67, 17, 2, -70, 74, -13, 4,
            10, -8, 8, 0, -4, 17, -11, 14, -6, -67, 86, -13, 21, -2, -82, 82, 4, -7, 6, -10, 19, 9, -87, 77, -4, 22,
            -75, -10, 86, -9, 13, -6, -5, -67, 86, -13, 21, -2, -70, -10, 70, 3, 16, -14, 17, -7, 9, 6, -9, 8, 1, -76,
            86, -13, 21, -2, -70, -10, 85, -9, 9, 5, 4, -19, 7, 3, 16, -14, 17, -7, 9, 6, -9, 8, 1, -76, 86, -13, 21,
            -2, -70, -10, 75, -4, 14, 1, -13, 22, -8, 19, -19, -67, 75, 7, 8, -13, 4, 0, 15, -68, -10, 84, -15, 21, -9,
            7, -5, -69, 72, 8, 5, -12, 21, -70, -10, 67, 8, 0, -4, 21, -11, 16, 3, 0, -7, -4, 19, -9, 8, 1, -76, 75, 7,
            8, -13, 4, 0, 15, -68, 70, 4, -7, 8, 5, -7, 13, 7, -87, 75, 7, 8, -13, 4, 0, 15, -80, 11};
    private static int seed = 96;
    private Context context;

    public AppDatabase(Context context) {
        // The database name comes from the same decodeString call as in onUpgrade, so both name
        // the same file. Version 2 is compared with the stored version when the database is
        // opened.
        super(context, decodeString((byte) -ENCODED[157], (byte) ENCODED[56], (short) (170 | ((byte) ENCODED[56]))), null, 2);
        this.context = context;
    }

    @Override
    public App load(App app) throws Exception {
        // The package name is bound as a query argument rather than spliced into the SQL, and only
        // the first matching row is read.
        Cursor rawQuery = getReadableDatabase().rawQuery("select * from app where package_name=?", new String[]{app.getPackageName()});
        if (rawQuery.moveToFirst()) {
            // Each column index is looked up by its decoded name, using the same arguments as the
            // matching key in toContentValues.
            app.setName(rawQuery.getString(rawQuery.getColumnIndex(decodeString((byte) ENCODED[25], (byte) ENCODED[39], (short) 172))));
            app.setDescription(rawQuery.getString(rawQuery.getColumnIndex(decodeString((byte) ENCODED[0], (byte) ENCODED[16], (short) 166))));
            app.setIconUrl(rawQuery.getString(rawQuery.getColumnIndex(decodeString((byte) ENCODED[12], (byte) (ENCODED[39] - 1), (short) 160))));
            app.setVersionCode(rawQuery.getInt(rawQuery.getColumnIndex(decodeString((byte) (ENCODED[85] + 1), (byte) ENCODED[56], (short) (((byte) ENCODED[56]) | 162)))));
            app.setDownloads(rawQuery.getInt(rawQuery.getColumnIndex(decodeString((byte) 28, (byte) ENCODED[24], (short) (((byte) ENCODED[24]) | 160)))));
            app.setRating(rawQuery.getFloat(rawQuery.getColumnIndex(decodeString((byte) (ENCODED[214] - 1), (byte) ENCODED[4], (short) 171))));
            app.setReviewCount(rawQuery.getInt(rawQuery.getColumnIndex(decodeString((byte) ENCODED[65], (byte) ENCODED[204], (short) 169))));
            // On a miss the App comes back with its other fields unchanged and cached set to
            // false.
            app.setCached(true);
        } else {
            app.setCached(false);
        }
        // The cursor is closed before the same App instance that was passed in is returned.
        if (!rawQuery.isClosed()) {
            rawQuery.close();
        }
        return app;
    }

    public boolean hasApp(App app) {
        Cursor rawQuery = getReadableDatabase().rawQuery("select * from app where package_name=?", new String[]{app.getPackageName()});
        // moveToFirst reports whether any row matched, so its result is kept before the cursor is
        // closed.
        boolean moveToFirst = rawQuery.moveToFirst();
        if (!rawQuery.isClosed()) {
            rawQuery.close();
        }
        return moveToFirst;
    }

    public void saveApp(App app) throws Exception {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // Saving a package that is already stored overwrites its row.
        writableDatabase.insertWithOnConflict(decodeString((byte) -ENCODED[25], (byte) ENCODED[56], (short) (174 | ((byte) ENCODED[56]))), null, toContentValues(app), SQLiteDatabase.CONFLICT_REPLACE);
        // Closing here makes the next getWritableDatabase call reopen the database.
        writableDatabase.close();
    }

    private ContentValues toContentValues(App app) {
        ContentValues contentValues = new ContentValues();
        // Keys mirror the column lookups in load, plus the package-name key that the queries
        // filter on.
        contentValues.put(decodeString((byte) 46, (byte) ENCODED[204], (short) 165), app.getPackageName());
        contentValues.put(decodeString((byte) ENCODED[25], (byte) ENCODED[39], (short) 172), app.getName());
        contentValues.put(decodeString((byte) ENCODED[0], (byte) ENCODED[16], (short) 166), app.getDescription());
        contentValues.put(decodeString((byte) ENCODED[12], (byte) (ENCODED[39] - 1), (short) 160), app.getIconUrl());
        contentValues.put(decodeString((byte) (ENCODED[85] + 1), (byte) ENCODED[56], (short) (((byte) ENCODED[56]) | 162)), app.getVersionCode());
        contentValues.put(decodeString((byte) 28, (byte) ENCODED[24], (short) (((byte) ENCODED[24]) | 160)), app.getDownloads());
        contentValues.put(decodeString((byte) ENCODED[65], (byte) ENCODED[204], (short) 169), app.getReviewCount());
        contentValues.put(decodeString((byte) (ENCODED[214] - 1), (byte) ENCODED[4], (short) 171), app.getRating());
        return contentValues;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is new and creates the schema from one decoded
        // statement.
        db.execSQL(decodeString((byte) ENCODED[121], (byte) ENCODED[5], (short) ENCODED[56]));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade from an older version deletes the database file named in the constructor
        // rather than migrating it.
        this.context.deleteDatabase(decodeString((byte) -ENCODED[157], (byte) ENCODED[56], (short) (170 | ((byte) ENCODED[56]))));
    }

    // Decodes a string from the encoded byte table
    private static String decodeString(byte offset, short base, short size) {
        byte[] data = ENCODED;
        // Character 0 is 97 + base. For k from 1, character k is character k-1 plus ENCODED[4 +
        // offset + k] minus 2, because index is advanced before each write and read after it.
        int value = 97 + base;
        int index = 4 + offset;
        // The length is 177 - size, so size 170 yields a 7-character string. Size must be at most
        // 176, since a zero length would fail on the first write.
        int length = 177 - size;
        byte[] out = new byte[length];
        int pos = 0;
        int last = length - 1;
        if (data == null) {
            value = (index + last) - 2;
        }
        while (true) {
            index++;
            // Only the low 8 bits of value are stored, so sums outside the byte range wrap.
            out[pos] = (byte) value;
            int next = pos + 1;
            if (pos == last) {
                // The hibyte form of the String constructor turns each byte into one char with a
                // zero high byte, giving codes 0 to 255. intern returns the pooled copy.
                return new String(out, 0).intern();
            }
            value = (value + data[index]) - 2;
            pos = next;
        }
    }
}
