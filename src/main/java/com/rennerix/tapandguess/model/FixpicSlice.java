package com.rennerix.tapandguess.model;

import android.database.Cursor;

/**
 * A slice cut from a picture, read from the current row of a fixpic_slice cursor.
 */
public class FixpicSlice {

    private int id;
    private int imageId;
    private String filename; // drawable name

    public FixpicSlice(Cursor c) {
        id = c.getInt(c.getColumnIndex("id"));
        imageId = c.getInt(c.getColumnIndex("image_id"));
        filename = c.getString(c.getColumnIndex("filename"));
    }

    public int getId() {
        return id;
    }

    public int getImageId() {
        return imageId;
    }

    public String getFilename() {
        return filename;
    }
}
