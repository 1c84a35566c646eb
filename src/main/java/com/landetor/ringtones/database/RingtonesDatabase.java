/*
 * Keeps the user's favourite ringtones as ids in a one-column SQLite table. setFavorite adds or
 * removes an id, and isFavorite checks whether a row for it exists.
 */
package com.landetor.ringtones.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The ringtones database: keeps which ringtones the user made favourite.
 */
public class RingtonesDatabase extends SQLiteOpenHelper {

    public RingtonesDatabase(Context context) {
        // This is version 1 of the database file. A schema change means raising this number, and
        // onUpgrade then receives the old and new numbers.
        super(context, "ringtones.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id is the primary key, so each ringtone appears at most once.
        db.execSQL("CREATE TABLE favorites (ringtone_id INTEGER PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void setFavorite(int ringtoneID, boolean isFavorite) {
        if (isFavorite) {
            ContentValues values = new ContentValues();
            values.put("ringtone_id", ringtoneID);
            // CONFLICT_REPLACE makes a second "make favourite" for the same id replace its row
            // instead of failing on the key.
            getWritableDatabase().insertWithOnConflict("favorites", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            // Deleting an id that is not stored removes zero rows and does not throw.
            getWritableDatabase().delete("favorites", "ringtone_id = ?", new String[]{Integer.toString(ringtoneID)});
        }
    }

    public boolean isFavorite(int ringtoneID) {
        Cursor cursor = getReadableDatabase().query("favorites", null, "ringtone_id = ?", new String[]{Integer.toString(ringtoneID)}, null, null, null);
        // moveToFirst is true only when the query returned a row, meaning the id is stored.
        boolean favorite = cursor.moveToFirst();
        cursor.close();
        return favorite;
    }
}
