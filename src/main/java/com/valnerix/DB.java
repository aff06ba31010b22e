/*
 * Holds the SQLite schema and the read and write calls that screens and parsers use. Every DB
 * object shares one static helper per application context. open must be called first, because only
 * open sets the handle that the other methods use. The tables are created from TABLES only when
 * the database file is first made.
 */
package com.valnerix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local database with a table for each section the screens show
 * Локальная база данных с таблицей для каждого раздела, который показывают экраны
 */
public class DB {

    private static final String DB_NAME = "valnerix_db";
    /**
     * onCreate runs only for a new file, so an edited TABLES entry does not reach a database that
     * already exists at this version.
     */
    private static final int DB_VERSION = 1;

    /**
     * Each entry is one complete create statement, and DBHelper.onCreate runs them in this order.
     */
    private static final String[] TABLES = {
            "create table table_ls (_id integer primary key autoincrement, ident text, adress text, debt text, debt_fine text);",
            "create table news (_id integer primary key, name text, date text, text text, isRead text);",
            "create table group_questions (_id integer primary key, name text, col_questions integer);",
            "create table counters_mytishi (_id integer primary key autoincrement, ident text, type_id integer, count_ed_izm text, count_name text, "
                    + "uniq_num text, count_factory text, date text, value text, is_sent text, send_error text, text text);",
            "create table applications (_id integer primary key autoincrement, number text, date text, tema text);",
            "create table webcams (_id integer primary key autoincrement, adress text, url text);",
            "create table additionals (_id integer primary key autoincrement, id_additional text, name text, adress text, text text, url text, "
                    + "phone text, type text, is_group text);",
            "create table menu_visibility (_id integer primary key, menu_name text, menu_is_visible text);"
    };

    /** One helper, and so one connection, for the whole app, however many DB objects the screens make */
    private static DBHelper helper;
    /**
     * Set by open and null until then, so calling any query or write method before open fails.
     */
    private SQLiteDatabase db;

    public DB(Context context) {
        synchronized (DB.class) {
            // A new helper is made only when none exists or when the application context is a
            // different object, compared by identity.
            if (helper == null || helper.context != context.getApplicationContext()) {
                helper = new DBHelper(context.getApplicationContext());
            }
        }
    }

    /**
     * On first use getWritableDatabase creates the file and runs onCreate; later calls reuse the
     * helper's open connection.
     */
    public void open() {
        db = helper.getWritableDatabase();
    }

    /**
     * A null where clause deletes every row but keeps the table and its schema.
     */
    public void del_table(String table) {
        db.delete(table, null, null);
    }

    /**
     * Rows are only appended, so calling this twice with one ident stores two rows.
     */
    public void addPersonalAcc(String ident, String address, String debt, String fine) {
        ContentValues cv = new ContentValues();
        cv.put("ident", ident);
        cv.put("adress", address);
        cv.put("debt", debt);
        cv.put("debt_fine", fine);
        addRow("table_ls", cv);
    }

    public void addRow(String table, ContentValues cv) {
        // The row id that insert returns, or -1 on failure, is not passed back to callers.
        db.insert(table, null, cv);
    }

    /** All rows of the table, in the order they were stored */
    public Cursor getDataFromTable(String table) {
        // Ordering by _id gives insertion order for autoincrement rows. Where the data supplies
        // _id, as the news parser does, the order follows those ids.
        return db.query(table, null, null, null, null, null, "_id");
    }

    /** Rows whose column holds the value; an empty column gives all rows */
    public Cursor getDataOwner(String table, String column, String value) {
        // readApps passes "" to reach this branch, which returns the same rows as
        // getDataFromTable.
        if (column.equals("")) {
            return getDataFromTable(table);
        }
        // value is bound as a query parameter, but column becomes part of the SQL text, so it must
        // name an existing column.
        return db.query(table, null, column + " = ?", new String[]{value}, null, null, "_id");
    }

    private static class DBHelper extends SQLiteOpenHelper {

        /**
         * Kept so the DB constructor can tell whether the shared helper belongs to the current
         * application context.
         */
        private final Context context;

        DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String table : TABLES) {
                db.execSQL(table);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
