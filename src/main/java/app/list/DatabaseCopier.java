/*
 * Manages the app's SQLite file, which is copied from the bundled asset NevraMevzuatIS.db3, and
 * also keeps a font size preference. A constructor sets the shared folder path. createDatabase
 * copies the asset there only when no file exists, and openDatabase then opens it read-write into
 * database, which close releases. getBreadcrumb follows Parent links in the detay table to build a
 * title path.
 */
package app.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseCopier extends SQLiteOpenHelper {
    /**
     * Static, so all instances share the folder set by the latest constructor; the copy and open
     * paths stay empty until one runs.
     */
    public static String databasePath = "";
    public final Context context;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public SQLiteDatabase database;
    public DatabaseCopier(final Context context) {
        // onCreate and onUpgrade are empty, so the tables come only from the copied asset.
        super(context, "NevraMevzuatIS.db3", null, 1);
        databasePath = context.getApplicationInfo().dataDir + "/databases/";
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    // Builds the title path of an entry by walking up through its parents.
    public String getBreadcrumb(SQLiteDatabase sqliteDatabase, String id, int level) {
        Cursor cursor = sqliteDatabase.rawQuery("SELECT Baslik,Parent FROM detay WHERE ID=" + id, null);
        int count = cursor.getCount();
        String title = "";
        String parentId = "0";
        if (count > 0 && cursor.moveToFirst()) {
            String baslik = cursor.getString(cursor.getColumnIndex("Baslik"));
            parentId = cursor.getString(cursor.getColumnIndex("Parent"));
            title = baslik.trim().replaceAll("(\\r|\\n|\\r\\n)", " ");
        }
        cursor.close();
        // A missing row leaves parentId "0", which ends the recursion. At level 1 the entry's own
        // title is dropped. For entry 5 "C" under 3 "B" under 1 "A" (parent 0), the level 2 call
        // on 3 returns "A> B", so level 1 returns "A> B> ".
        if (Integer.valueOf(parentId).intValue() > 0) {

            if (level == 1)
                title = "";
            title = getBreadcrumb(sqliteDatabase, parentId, level + 1) + "> " + title;
        }
        return title;
    }

    public float getFontSize() {
        String value;
        value = preferences.getString("nevrafsize", "0");

        // An unset size gives 0 through the "0" default.
        return Float.valueOf(value).floatValue();

    }

    public void setFontSize(float fontSize) {
        preferencesEditor = preferences.edit();
        preferencesEditor.putString("nevrafsize", String.valueOf(fontSize));

        preferencesEditor.commit();
    }

    @Override
    public synchronized void close() {
        if (this.database != null) {
            this.database.close();
        }
        super.close();
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

    public final void copyDatabaseFromAssets() throws IOException {
        final InputStream myInput = this.context.getAssets().open("NevraMevzuatIS.db3");
        final String outFileName = DatabaseCopier.databasePath + "NevraMevzuatIS.db3";
        final OutputStream myOutput = new FileOutputStream(outFileName);
        final byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    public void createDatabase() {
        // The bundled file is copied only when there is no database yet, so applied updates and
        // other changes to the live file stay.
        boolean exists = new File(DatabaseCopier.databasePath + "NevraMevzuatIS.db3").exists();
        // The existence check comes first because getReadableDatabase creates an empty database,
        // and the databases folder, when none is there. Closing frees that file before the copy
        // overwrites it.
        this.getReadableDatabase();
        this.close();
        if (exists) {
            return;
        }
        try {
            this.copyDatabaseFromAssets();
            Log.e("DataBaseHelper", "createDatabase database created");
        } catch (IOException mIOException) {
            // An Error, unlike an Exception, passes through catch (Exception) blocks, so a failed
            // copy stops the caller.
            throw new Error("ErrorCopyingDataBase");
        }
    }

    public boolean openDatabase() {
        final String myPath = DatabaseCopier.databasePath + "NevraMevzuatIS.db3" ;
        final SQLiteDatabase.CursorFactory myFactory = null;
        this.database = SQLiteDatabase.openDatabase(myPath,myFactory,SQLiteDatabase.OPEN_READWRITE);
        return this.database != null;
    }
}
