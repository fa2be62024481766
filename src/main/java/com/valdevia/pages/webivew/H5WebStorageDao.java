/*
 * Maps WebStorageEntry objects to rows of the H5_WEB_STORAGE SQLite table through greenDAO's
 * AbstractDao. createTable builds the table, readEntity and readKey turn cursor columns into
 * fields, and bindValues fills insert and update statements. updateKeyAfterInsert copies the new
 * row id back into the entity. The column order (id, url, key, value) is shared by Properties, the
 * CREATE statement, the cursor offsets and the bind indexes, so all four must change together.
 */
package com.valdevia.pages.webivew;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import unnamed.WebStorageEntry;

/** The table of the H5 pages' stored values: (url, key, value) rows. */
public class H5WebStorageDao extends AbstractDao<WebStorageEntry, Long> {
    public static final String TABLENAME = "H5_WEB_STORAGE";

    public static class Properties {
        /**
         * The ordinals are the cursor offsets used in readEntity, and ordinal 0 is the primary
         * key.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Url = new Property(1, String.class, "url", false, "URL");
        public static final Property Key = new Property(2, String.class, "key", false, "KEY");
        public static final Property Value = new Property(3, String.class, "value", false, "VALUE");
    }

    public H5WebStorageDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes a second call a no-op when the table is already present.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + TABLENAME + "\" (\"_id\" INTEGER PRIMARY KEY, \"URL\" TEXT, \"KEY\" TEXT, \"VALUE\" TEXT);");
    }

    @Override
    protected WebStorageEntry readEntity(Cursor cursor, int offset) {
        WebStorageEntry entry = new WebStorageEntry();
        readEntity(cursor, entry, offset);
        return entry;
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected void readEntity(Cursor cursor, WebStorageEntry entry, int offset) {
        // offset is the entity's first column in the cursor, so the fields read offset, +1, +2 and
        // +3 in Properties order.
        entry.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entry.url = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entry.key = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entry.value = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, WebStorageEntry entry) {
        // Clearing first keeps a null field bound as NULL instead of keeping a value from the
        // statement's earlier use.
        stmt.clearBindings();
        // A null id leaves index 1 unbound, so the INTEGER PRIMARY KEY column gets a row id chosen
        // by SQLite.
        if (entry.id != null) {
            stmt.bindLong(1, entry.id);
        }
        if (entry.url != null) {
            stmt.bindString(2, entry.url);
        }
        if (entry.key != null) {
            stmt.bindString(3, entry.key);
        }
        if (entry.value != null) {
            stmt.bindString(4, entry.value);
        }
    }

    @Override
    protected Long updateKeyAfterInsert(WebStorageEntry entry, long rowId) {
        // For example, an entry inserted with a null id and stored as row 7 now has id 7.
        entry.id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(WebStorageEntry entry) {
        return entry == null ? null : entry.id;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
