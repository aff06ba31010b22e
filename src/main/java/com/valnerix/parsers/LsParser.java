package com.valnerix.parsers;

import com.valnerix.DB;
import com.valnerix.utils.Logger;
import com.valnerix.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class for parsing your personal acc data
 * Класс для парсинга данных о вашем лицевом счете
 *
 */

public class LsParser {

    /**
     * Main method to parse data from json to db
     * Главный метод для парсинга данных в джейсоне и сложении его в базу данных
     * @param db finally databse where we add all data
     * @param personalAccounts json string with a "data" array
     */

    public static void parseJsonAccs(DB db, String personalAccounts) {
        /**
         * Open our database for writing
         * Открываем базу данных для записи
         */
        db.open();
        /**
         * And of course, delete all data from table for adding new
         * И конечно, удаляем все данные из таблицы для добавления новых
         */
        db.del_table("table_ls");
        /**
         * Try to parse json, get json array and get
         *          all data from json array in this
         * Пытаемся парсить джейсон, получаем джейсон масив
         *          и получаем все данные внутри масива
         * Finally add this data to db
         * Затем добавляем все данные в базу данных
         */
        try {
            // The table is already cleared, so a string that fails to parse leaves it empty. A bad
            // element stops the loop, keeping the rows written before it and skipping the rest.
            JSONObject introData = new JSONObject(personalAccounts);
            JSONArray jsonArray = introData.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String ident = object.getString("Ident");
                String address = object.getString("Address");
                String sumFine = object.getString("SumFine");
                String sum = object.getString("Sum");
                // A zero or negative sum is stored as a "no debt" phrase, not a number.
                if (StringUtils.convertStringToDouble(sum) <= 0) sum = "Нет задолженности";
                // Sum goes in before the fine, matching the parameter order of addPersonalAcc.
                db.addPersonalAcc(ident, address, sum, sumFine);
            }
        } catch (Exception e) {
            Logger.errorLog(LsParser.class, e.getMessage());
        }
    }
}
