package app.list;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper for a prebuilt SQLite file of one update, named by the caller. Version is fixed at 1, and
 * onCreate and onUpgrade leave the schema untouched.
 */
public class UpdateDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Static and overwritten by every constructor call, so it always holds the name given to the
     * most recent helper.
     */
    public static String databaseName = "updatex.db3";
    // Filled in by the constructor with the app's databases folder
    public static String databaseDir = "";
    public SQLiteDatabase database;
    public final Context context;
    public UpdateDatabaseHelper(Context context, String pDBFileName) {
        super(context, pDBFileName, null, 1);
        databaseName = pDBFileName;
        // Built from dataDir, so the path ends with a slash and databaseName can be appended
        // directly.
        databaseDir = context.getApplicationInfo().dataDir + "/databases/";
        this.context = context;
    }

    /**
     * Also closes the handle opened outside the helper and stored in database.
     */
    @Override
    public synchronized void close() {

        if (database != null) {
            database.close();
        }

        super.close();

    }


    /**
     * Empty, so if the file is missing the helper creates an empty database with no tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
