/*
 * Replaces the local news table with the items of a server answer. The table is emptied before
 * parsing. An answer that is not valid JSON, or has no "data" array, therefore leaves the table
 * empty. Rows inserted before a failing item stay in the table. The JSON fields map ID to _id,
 * Name to name, Created to date, Text to text and IsReaded to isRead.
 */
package com.valnerix.parsers;

import android.content.ContentValues;

import com.valnerix.DB;
import com.valnerix.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class for parsing the news of the management company
 * Класс для парсинга новостей управляющей компании
 */
public class NewsParser {

    /**
     * Replaces the news table with the news of a json string with a "data" array
     * Заменяет таблицу новостей новостями из джейсона с масивом "data"
     */
    public static void parseJsonNews(DB db, String news) {
        db.open();
        db.del_table("news");
        try {
            JSONArray jsonArray = new JSONObject(news).getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ContentValues cv = new ContentValues();
                // _id takes the server's ID, so local rows keep the server's ids and are listed in
                // their order.
                cv.put("_id", object.getInt("ID"));
                cv.put("name", object.getString("Name"));
                cv.put("date", object.getString("Created"));
                cv.put("text", object.getString("Text"));
                cv.put("isRead", object.getString("IsReaded"));
                db.addRow("news", cv);
            }
        } catch (Exception e) {
            Logger.errorLog(NewsParser.class, e.getMessage());
        }
    }
}
