/*
 * Keeps a local SQLite copy of categories as rows of an autoincrement id, a term id and a name.
 * Rows are added one at a time by addCategory, removed all at once by clearTable, and read back
 * together as ParentLocal objects.
 */
package com.raltavik.bowdabra.home;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class CategoryLocalDatabase extends SQLiteOpenHelper{

    public static final String COLUMN_ID = "id";
    public static final String TERM_ID = "term_id";
    public static final String NAME = "name";
    public static final String TABLE_NAME = "categoriesArrayList";
    public static final String DB_NAME = "categories";

    /**
     * Raising this number makes onUpgrade drop the table, so stored categories are lost and must
     * be inserted again.
     */
    private static final int DB_VERSION = 5;


    public CategoryLocalDatabase(Context context){
        super(context, DB_NAME, null, DB_VERSION);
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
        // The result of insert is not checked, so the method returns true whether or not a row was
        // written; the database is closed after each insert.
        db.insert(TABLE_NAME, null, cv);
        db.close();
        return true;
    }

    public void clearTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // A failed delete is ignored, but the VACUUM below runs outside the try, so an error
            // there reaches the caller.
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
                    // Columns are read by position, relying on the id, term_id, name order from
                    // onCreate. A term_id that is not an integer, such as "abc", throws, the catch
                    // swallows it, and the list returned holds only rows read before that one; an
                    // empty table gives an empty list.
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
