package com.fennonix.dst.city.owner.app.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennonix.dst.city.owner.app.bean.City;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The city list: a SQLite file shipped in assets (table city: name, pinyin, letter), copied to the
 * app's databases folder before the first query and read from there.
 */
public class DBManager {
    private static final String DB_NAME = "cities.db";

    private final Context mContext;
    private final File dbFile;

    public DBManager(Context context) {
        mContext = context.getApplicationContext();
        dbFile = mContext.getDatabasePath(DB_NAME);
    }

    /**
     * Copies the database out of assets once; later calls keep the copy there.
     */
    public void copyDBFile() {
        if (dbFile.exists()) {
            return;
        }
        dbFile.getParentFile().mkdirs();
        File tmp = new File(dbFile.getPath() + ".tmp");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = mContext.getAssets().open(DB_NAME);
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            out = null;
            tmp.renameTo(dbFile);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Every city, in the order of their letters and pinyin. */
    public List<City> getAllCities() {
        return query("SELECT name, pinyin FROM city ORDER BY letter, pinyin", null);
    }

    /** The cities whose name contains the keyword or whose pinyin starts with it. */
    public List<City> searchCity(String keyword) {
        return query("SELECT name, pinyin FROM city WHERE name LIKE ? OR pinyin LIKE ? ORDER BY letter, pinyin",
                new String[]{"%" + keyword + "%", keyword + "%"});
    }

    private List<City> query(String sql, String[] args) {
        List<City> result = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null,
                SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                result.add(new City(cursor.getString(0), "", cursor.getString(1), ""));
            }
        } finally {
            cursor.close();
            db.close();
        }
        return result;
    }
}
