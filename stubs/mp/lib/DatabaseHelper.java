// Stand-in for the Fortumo payment library's database (mp.lib, not served by any registry): the
// "messages" table of payments, opened and closed by counted calls.
package mp.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps one lazily made helper on the application context; openDatabase and closeDatabase count
 * their callers, so the writable database is closed only when the last opener closes it.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance;
    private SQLiteDatabase database;
    private int openCount;

    private DatabaseHelper(Context context) {
        super(context, "mp_payments.db", null, 1);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY AUTOINCREMENT, service_id TEXT, app_id TEXT,"
                + " user_id TEXT, shortcode TEXT, keyword TEXT, pricecode TEXT, product TEXT, service_name TEXT,"
                + " billing_status INTEGER, optin_status INTEGER, optin_keyword TEXT, optin_mtpattern TEXT,"
                + " optin_mopattern TEXT, optin_shortcode TEXT, created_at INTEGER, updated_at INTEGER,"
                + " product_type INTEGER, credit_name TEXT, credit_amount TEXT, price_currency TEXT,"
                + " price_amount TEXT, confirm_pattern TEXT, failed_pattern TEXT, sku TEXT, request_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized SQLiteDatabase openDatabase() {
        if (openCount++ == 0 || database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCount > 0 && --openCount == 0 && database != null) {
            database.close();
            database = null;
        }
    }
}
