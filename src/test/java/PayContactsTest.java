import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactsReader;

import static org.junit.Assert.assertEquals;

/** Pay, mini-programs, the login token and the contacts (issue 11). */
@RunWith(RobolectricTestRunner.class)
public class PayContactsTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** The phone's contacts as the contacts provider answers a query of phone numbers. */
    public static class Contacts extends ContentProvider {
        static String[][] rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String[] row : rows) cursor.addRow(row);
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static List<String> read(String[]... rows) {
        Contacts.rows = rows;
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        List<String> out = new ArrayList<>();
        for (ContactsReader.ContactItem c : ContactsReader.readContacts(RuntimeEnvironment.getApplication())) {
            out.add(c.name + " " + c.pinyin + " " + c.phone);
        }
        return out;
    }

    /** Job 9: the contacts come sorted by pinyin with their numbers cleaned of country codes, spaces and dashes. */
    @Test
    public void contacts() {
        assertEquals(List.of("Bob bob 101234", "张三 zhangsan 13800138000"),
                read(new String[]{"张三", "+86 138-0013-8000"}, new String[]{"Bob", "0086 10 1234"}));
    }

    /** Names starting with a digit sort after letters; a row without a name is skipped. */
    @Test
    public void digitsLastAndNamelessSkipped() {
        assertEquals(List.of("Amy amy 1", "110 110 110"),
                read(new String[]{"110", "110"}, new String[]{null, "2"}, new String[]{"Amy", "1"}));
    }
}
