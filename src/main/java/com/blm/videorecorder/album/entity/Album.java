package com.blm.videorecorder.album.entity;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.blm.videorecorder.R;

/** A folder of the device's videos (a MediaStore bucket) as the video picker lists it. */
public class Album {
    /** The id of the album of all videos. */
    public static final String ALBUM_ID_ALL = String.valueOf(-1);

    public final String id;
    /** The file of the album's cover (its newest video). */
    public final String coverPath;
    public final String displayName;
    public final long count;

    public Album(String id, String coverPath, String displayName, long count) {
        this.id = id;
        this.coverPath = coverPath;
        this.displayName = displayName;
        this.count = count;
    }

    /** The album of a row of the albums cursor: "bucket_id", "_data" (the cover), "bucket_display_name", "count". */
    public static Album valueOf(Cursor cursor) {
        return new Album(cursor.getString(cursor.getColumnIndexOrThrow("bucket_id")),
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)),
                cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name")),
                cursor.getLong(cursor.getColumnIndexOrThrow("count")));
    }

    /** The bucket's name; the album of all videos is named in the app's language. */
    public String getDisplayName(Context context) {
        return ALBUM_ID_ALL.equals(id) ? context.getString(R.string.album_name_all) : displayName;
    }
}
