/*
 * Shows the address, the sum owed and the fine for one personal account. The number from the
 * "ls_to_choose" extra fills the title at once and then drives a lookup of the "ident" column of
 * "table_ls". Only the first matching row is shown; with no match the detail text keeps what the
 * layout holds.
 */
package com.valnerix.ui.statement;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.valnerix.DB;
import com.valnerix.R;

/**
 * Sum to pay for a personal account
 * Сумма к оплате по лицевому счету
 */
public class CostActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        String ls = getIntent().getStringExtra("ls_to_choose");
        ((TextView) findViewById(R.id.tv_detail_title)).setText("Лицевой счет № " + ls);
        DB db = new DB(this);
        db.open();
        // The cursor is closed below whether or not a row matched.
        Cursor cursor = db.getDataOwner("table_ls", "ident", ls);
        if (cursor.moveToFirst()) {
            ((TextView) findViewById(R.id.tv_detail_text)).setText("Адрес: " + cursor.getString(cursor.getColumnIndex("adress"))
                    + "\nК оплате: " + cursor.getString(cursor.getColumnIndex("debt")) + " руб"
                    + "\nПеня: " + cursor.getString(cursor.getColumnIndex("debt_fine")) + " руб");
        }
        cursor.close();
    }
}
