package com.rennerix.tapandguess.model;

import android.database.Cursor;

/**
 * A picture to guess, read from the current row of a fixpic_image cursor.
 */
public class FixpicImage {

    private int id;
    private String filename; // drawable name

    public FixpicImage(Cursor c) {
        id = c.getInt(c.getColumnIndex("id"));
        filename = c.getString(c.getColumnIndex("filename"));
    }

    public int getId() {
        return id;
    }

    public String getFilename() {
        return filename;
    }
}
