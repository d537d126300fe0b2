package com.rennerix.tapandguess.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One SQLite database for the whole app: the pictures, their slices and the stored statistics.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "tapandguess.db";
    private static final int DATABASE_VERSION = 1;

    private static final int IMAGES = 25;
    private static final int SLICES_PER_IMAGE = 9;

    private static DatabaseHelper instance;

    /**
     * Called once when the app starts, before any screen asks for the instance.
     */
    public static void init(Context context) {
        instance = new DatabaseHelper(context.getApplicationContext());
    }

    public static DatabaseHelper getInstance() {
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE fixpic_image (id INTEGER PRIMARY KEY, filename TEXT NOT NULL)");
        db.execSQL("CREATE TABLE fixpic_slice (id INTEGER PRIMARY KEY, image_id INTEGER NOT NULL, filename TEXT NOT NULL)");
        db.execSQL("CREATE TABLE fixpic_stat (code TEXT PRIMARY KEY, value TEXT NOT NULL)");

        for (int image = 1; image <= IMAGES; image++) {
            db.execSQL("INSERT INTO fixpic_image (id, filename) VALUES (?, ?)", new Object[] {image, "image_" + image});
        }
        // slice k belongs to picture (k - 1) / 9 + 1
        for (int slice = 1; slice <= IMAGES * SLICES_PER_IMAGE; slice++) {
            db.execSQL("INSERT INTO fixpic_slice (id, image_id, filename) VALUES (?, ?, ?)",
                    new Object[] {slice, (slice - 1) / SLICES_PER_IMAGE + 1, "slice_" + slice});
        }
        putStat(db, "max_level", "0");
        putStat(db, "max_score", "0");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts the fixpic_stat row under this code, or replaces its value.
     */
    public void putStat(String code, String value) {
        putStat(getWritableDatabase(), code, value);
    }

    private static void putStat(SQLiteDatabase db, String code, String value) {
        db.execSQL("INSERT OR REPLACE INTO fixpic_stat (code, value) VALUES (?, ?)", new Object[] {code, value});
    }
}
