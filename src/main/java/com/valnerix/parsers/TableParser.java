/*
 * Replaces a table's rows with the objects of a server answer, copying each JSON key into the
 * column of the same name. The table is emptied first. An unreadable answer therefore leaves the
 * table empty, and a failure partway keeps the rows inserted so far.
 */
package com.valnerix.parsers;

import android.content.ContentValues;

import com.valnerix.DB;
import com.valnerix.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Class for parsing sections whose rows the server sends with the table's column names
 * Класс для парсинга разделов, строки которых сервер присылает с именами столбцов таблицы
 */
public class TableParser {

    /**
     * Replaces the table's rows with the objects of a json string with a "data" array
     * Заменяет строки таблицы объектами из джейсона с масивом "data"
     */
    public static void parseJsonTable(DB db, String table, String json) {
        db.open();
        db.del_table(table);
        try {
            JSONArray jsonArray = new JSONObject(json).getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ContentValues cv = new ContentValues();
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // getString turns numbers and booleans into text, so every column receives a
                    // string. A key with no matching column makes insert fail for that row without
                    // stopping the loop.
                    cv.put(key, object.getString(key));
                }
                db.addRow(table, cv);
            }
        } catch (Exception e) {
            Logger.errorLog(TableParser.class, e.getMessage());
        }
    }
}
