package app.list;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The user's own database, beside the bundled one: favourite and noted articles (DetayPrivate3),
 * favourite, noted and viewed decisions (ictihatPrivate) and the marks set on decision texts
 * (ictihatSpan).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Version 1 with an empty onUpgrade, so raising the version alone changes no table.
     */
    public DatabaseHelper(Context context) {
        super(context, "NevraMevzuatISPrivate.db3", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // DetayPrivate3 has no key. saveArticleState keeps one row per MevzuatID and MaddeSiraNo
        // by deleting before inserting.
        db.execSQL("CREATE TABLE DetayPrivate3 (MevzuatID INTEGER, MaddeSiraNo INTEGER, isFavorite INTEGER DEFAULT 0, isNotEx TEXT DEFAULT '', TurKodu INTEGER, Adi TEXT DEFAULT '')");
        // RecordID grows with every insert; savePrivate treats the highest RecordID of a DavaID as
        // its current row.
        db.execSQL("CREATE TABLE ictihatPrivate (RecordID INTEGER PRIMARY KEY AUTOINCREMENT, DavaID INTEGER, isFavorite INTEGER DEFAULT 0, isNot TEXT DEFAULT '', ErisimSayisi INTEGER DEFAULT 0, SonErisim TEXT DEFAULT '')");
        db.execSQL("CREATE TABLE ictihatSpan (DavaID INTEGER, Start INTEGER, Stop INTEGER, SpanType INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Opens the database once, which creates its tables on first use. */
    public void createDatabase() {
        getWritableDatabase();
    }

    /**
     * Keeps the decision's row: open=1 counts one more view and stamps its time, open=0 stores the
     * row anew with the favourite flag and the note, keeping its view count and last view.
     */
    public void savePrivate(Context context, int davaId, int favorite, String note, int open) {
        SQLiteDatabase db = getWritableDatabase();
        // Making sure a row exists first gives both branches below a source row to update or copy.
        Cursor c = db.rawQuery("SELECT RecordID FROM ictihatPrivate WHERE DavaID=?", new String[]{String.valueOf(davaId)});
        boolean exists = c.moveToFirst();
        c.close();
        if (!exists) {
            db.execSQL("INSERT INTO ictihatPrivate (DavaID) VALUES (?)", new Object[]{davaId});
        }
        if (open == 1) {
            // Stored as day.month.year and 24-hour hours:minutes.
            String now = new SimpleDateFormat("dd.MM.yyyy HH:mm", new Locale("tr")).format(new Date());
            db.execSQL("UPDATE ictihatPrivate SET ErisimSayisi=ErisimSayisi+1, SonErisim=? WHERE DavaID=?", new Object[]{now, davaId});
        } else {
            // Copies each row of the decision with the new flag and note into rows with higher
            // RecordIDs.
            db.execSQL("INSERT INTO ictihatPrivate (DavaID,isFavorite,isNot,ErisimSayisi,SonErisim) SELECT DavaID,?,?,ErisimSayisi,SonErisim"
                    + " FROM ictihatPrivate WHERE DavaID=?", new Object[]{favorite, note, davaId});
            // Keeps only the newest row. For example, rows 4 and 7 for one DavaID become copies 8
            // and 9, and everything below 9 is deleted.
            db.execSQL("DELETE FROM ictihatPrivate WHERE DavaID=? AND RecordID<(SELECT max(RecordID) FROM ictihatPrivate WHERE DavaID=?)",
                    new Object[]{davaId, davaId});
        }
    }

    /** Stores one mark on a decision's text: type 1 bold, 2 underline, 3 green background. */
    public void insertSpan(Context context, int davaId, int start, int stop, int type) {
        getWritableDatabase().execSQL("INSERT INTO ictihatSpan (DavaID,Start,Stop,SpanType) VALUES (?,?,?,?)", new Object[]{davaId, start, stop, type});
    }

    /**
     * Saves the favourite flag and note of the article with the given detay ID, keyed by its
     * MevzuatID and MaddeSiraNo, with its law's TurKodu and name for the bookmarks list.
     */
    public void saveArticleState(Context context, int detayId, int favorite, String note) {
        // The detay and Fihrist tables are in the bundled database, so it is created before it is
        // read.
        DatabaseCopier copier = new DatabaseCopier(context);
        copier.createDatabase();
        Cursor c = copier.getReadableDatabase().rawQuery("SELECT detay.MevzuatID, detay.MaddeSiraNo, Fihrist.TurKodu, Fihrist.Adi FROM detay"
                + " LEFT JOIN Fihrist ON Fihrist.MevzuatID=detay.MevzuatID WHERE detay.ID=?", new String[]{String.valueOf(detayId)});
        // An unknown detay ID saves nothing.
        if (c.moveToFirst()) {
            Object[] key = new Object[]{c.getInt(0), c.getInt(1)};
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("DELETE FROM DetayPrivate3 WHERE MevzuatID=? AND MaddeSiraNo=?", key);
            db.execSQL("INSERT INTO DetayPrivate3 (MevzuatID,MaddeSiraNo,isFavorite,isNotEx,TurKodu,Adi) VALUES (?,?,?,?,?,?)",
                    new Object[]{key[0], key[1], favorite, note, c.getInt(2), c.getString(3) == null ? "" : c.getString(3)});
        }
        c.close();
        copier.close();
    }
}
