/*
 * Stores favourite channels in one SQLite table that onCreate builds on first open. addFavorite
 * inserts a row, removeFavorite deletes rows by cid, and findByCid reads rows back as Favorite
 * objects. Nothing makes cid unique, so adding the same channel twice gives two rows, and one
 * remove clears both.
 */
package com.app.favorites;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The favourite channels, kept on the device. */
public class FavoritesDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "favorites";

    public FavoritesDatabase(Context context) {
        super(context, "favorites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here must match the argument order in findByCid, which reads columns by
        // index 0 to 6.
        db.execSQL("CREATE TABLE " + TABLE + " (cid TEXT, cat_id TEXT, cat_name TEXT, url TEXT,"
                + " image TEXT, name TEXT, description TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addFavorite(Favorite favorite) {
        ContentValues values = new ContentValues();
        values.put("cid", favorite.cid);
        values.put("cat_id", favorite.catId);
        values.put("cat_name", favorite.catName);
        values.put("url", favorite.url);
        values.put("image", favorite.image);
        values.put("name", favorite.name);
        values.put("description", favorite.description);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void removeFavorite(Favorite favorite) {
        getWritableDatabase().delete(TABLE, "cid = ?", new String[]{favorite.cid});
    }

    /** The favourites of one channel id. */
    public List<Favorite> findByCid(String cid) {
        List<Favorite> favorites = new ArrayList<>();
        // A null column list selects every column in table order. The try block closes the cursor
        // even if reading throws. An unknown cid gives an empty list.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, "cid = ?", new String[]{cid}, null, null, null)) {
            while (cursor.moveToNext()) {
                favorites.add(new Favorite(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
            }
        }
        return favorites;
    }
}
