/*
 * Same category cache as CategoryLocalDatabase but in its own database file and table, both named
 * categoriesVip, so this list is stored and cleared apart from the other one. Rows hold an
 * autoincrement id, a term id and a name and are read back as ParentLocal objects.
 */
package com.raltavik.bowdabra.home;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class CategoryVIPLocalDb extends SQLiteOpenHelper {

    public static final String DB_NAME = "categoriesVip";

    public static final String TABLE_NAME = "categoriesVip";

    public static final String COLUMN_ID = "id";
    public static final String TERM_ID = "term_id";
    public static final String NAME = "name";


    /**
     * Raising this number makes onUpgrade drop and recreate the table, discarding every cached VIP
     * category.
     */
    private static final int DB_VERSION = 5;


    public CategoryVIPLocalDb(Context context) {
    super(context,DB_NAME,null,DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String createTable = "CREATE TABLE " + TABLE_NAME
                + "(" + COLUMN_ID +
                " INTEGER PRIMARY KEY AUTOINCREMENT, " + TERM_ID +
                " VARCHAR, " + NAME +
                " VARCHAR" +
                ");";

        db.execSQL(createTable);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public boolean addCategory(String category, String term_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(TERM_ID, term_id);
        cv.put(NAME, category);
        // The insert result is ignored, so true comes back even when no row was written; the
        // database is closed after each insert.
        db.insert(TABLE_NAME, null, cv);
        db.close();
        return true;
    }

    public void clearTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Errors from the delete are swallowed, while the VACUUM after it runs outside the try
            // and can still throw.
            db.execSQL("delete from " + TABLE_NAME);
        } catch (Exception e) {

        }
        db.execSQL("vacuum");
    }

    public List<ParentLocal> getCategoriesArrayList() {
        List<ParentLocal> categoriesArrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        try (Cursor c = db.rawQuery("SELECT *  FROM " + TABLE_NAME+";", null)) {
            if (c.moveToFirst()) {
                do {
                    ParentLocal category = new ParentLocal();
                    // Columns are read by index in the onCreate order. A term_id such as "abc"
                    // makes parseInt throw, the catch swallows it, and only rows read before it
                    // are returned; an empty table yields an empty list.
                    category.setId(Integer.parseInt(c.getString(0)));
                    category.setTermId(Integer.parseInt(c.getString(1)));
                    category.setName(c.getString(2));

                    categoriesArrayList.add(category);

                } while (c.moveToNext());
            }
        }catch (Exception ex){

        }
        return  categoriesArrayList;
    }
}
