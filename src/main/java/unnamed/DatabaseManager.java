/*
 * getInstance lazily opens h5_web_storage.db at version 1 on the application context. It creates
 * the DAO's table when the file is new and wraps the writable database in one H5WebStorageDao that
 * all callers share.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.autonavi.amap.app.AMapAppGlobal;
import com.valdevia.pages.webivew.H5WebStorageDao;

import de.greenrobot.dao.internal.DaoConfig;

/** The app's database of the H5 pages' stored values, and its table. */
public final class DatabaseManager {
    private static DatabaseManager instance;
    public final H5WebStorageDao dao;

    private DatabaseManager(Context context) {
        // Opening the writable database runs onCreate for a new file; the empty onUpgrade holds
        // only while the version stays 1.
        SQLiteDatabase db = new SQLiteOpenHelper(context, "h5_web_storage.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                H5WebStorageDao.createTable(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        dao = new H5WebStorageDao(new DaoConfig(db, H5WebStorageDao.class));
    }

    /**
     * synchronized so two first callers can't open two helpers.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager(AMapAppGlobal.getApplication());
        }
        return instance;
    }
}
