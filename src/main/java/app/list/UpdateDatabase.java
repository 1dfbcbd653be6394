/*
 * When constructed, pairs one update's SQLite file with the main app database and sets both to the
 * Turkish locale. The update file is opened by path from the helper's static fields and again
 * through the helper itself. The main copy is prepared by DatabaseCopier before it is opened.
 * DownloadTask is a non-static inner class, so it needs an outer instance and uses that instance's
 * context to save the file.
 */
package app.list;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

/*
   Opens the database of the given update together with the main database.
   The inner task downloads a file from a URL into the app's private files.
 */
public class UpdateDatabase {

    public SQLiteDatabase updateDb; // the downloaded update's database, read from
    public SQLiteDatabase mainDb; // the app's database, written to
    public UpdateDatabaseHelper helper;
    public DatabaseCopier dataHelper;
    public String updateId;

    public Context context;

    public UpdateDatabase(Context context, String updateId) {
        this.context = context;
        this.updateId = updateId;
        // The helper constructor must run first: it sets the static databaseName and databaseDir
        // that the next line reads. For example, updateId "42" gives the data directory plus
        // "/databases/42.db3".
        helper = new UpdateDatabaseHelper(context,
                updateId + ".db3");

        // Storing this handle in helper.database means the helper's close() also closes it.
        helper.database = SQLiteDatabase.openDatabase(UpdateDatabaseHelper.databaseDir + UpdateDatabaseHelper.databaseName, null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        updateDb = helper.getWritableDatabase();
        updateDb.setLocale(new Locale("tr"));
        dataHelper = new DatabaseCopier(context);
        // createDatabase runs before getReadableDatabase, the same order
        // ArticleNumberSearchListener uses.
        dataHelper.createDatabase();
        mainDb = dataHelper.getReadableDatabase();
        mainDb.setLocale(new Locale("tr"));
    }

    public class DownloadTask extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... sUrl) {

            InputStream input = null;
            OutputStream output = null;
            try {
                String fileName = sUrl[1];

                URL url = new URL(sUrl[0]);

                URLConnection connection = url.openConnection();
                connection.connect();
                connection.getContentLength();

                // download the file
                input = new  BufferedInputStream(url.openStream());
                // Only the name of this cache-dir File is used: openFileOutput writes under that
                // name in the app's private files directory, replacing any existing file.
                File file = new File(context.getApplicationContext().getCacheDir(), fileName);
                output = context.getApplicationContext().openFileOutput(file.getName(), Context.MODE_PRIVATE);

                byte data[] = new byte[1024];


                int count;
                // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the
                // stream.
                while ((count = input.read(data)) != -1) {
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Any error is logged and not rethrown, so the caller sees no exception.
                Log.e("Error: ", String.valueOf(e.getMessage()));
            } finally {
                // On a failed read or write the streams are closed here.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {
                    Log.e("Error: ", String.valueOf(e.getMessage()));
                }
            }

            // Returns null whether or not the download worked, and onPostExecute does nothing with
            // the result.
            return null;
        }


        @Override
        public void onProgressUpdate(String... v) {

        }

        @Override
        public void onPostExecute(String nu) {


        }
    }
}
