/*
 * Opens the request whose number came in the intent. It looks the request up in the local
 * applications table and fills the shared detail layout with the request's title and text.
 */
package com.valnerix.ui.apps;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.valnerix.DB;
import com.valnerix.R;

/**
 * One request of the resident: number, date and text, from the local table
 * Одна заявка жителя: номер, дата и текст
 */
public class AppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        String number = getIntent().getStringExtra("number");
        DB db = new DB(this);
        db.open();
        // Rows are matched on the number column, and only the first match is shown.
        Cursor cursor = db.getDataOwner("applications", "number", number);
        // With no match, the title and text keep the layout's defaults. Example: number 17 gives a
        // title "Заявка №17 от " followed by the date column, and the text comes from tema.
        if (cursor.moveToFirst()) {
            ((TextView) findViewById(R.id.tv_detail_title)).setText("Заявка №" + number + " от " + cursor.getString(cursor.getColumnIndex("date")));
            ((TextView) findViewById(R.id.tv_detail_text)).setText(cursor.getString(cursor.getColumnIndex("tema")));
        }
        cursor.close();
    }
}
