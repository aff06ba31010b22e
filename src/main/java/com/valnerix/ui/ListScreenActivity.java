/*
 * Shows every item of one section in a vertical list, with the adapter supplied by the subclass.
 * onCreate opens the shared database and sets up the list. onResume builds a fresh adapter each
 * time the screen returns, so table changes made on other screens appear.
 */
package com.valnerix.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valnerix.DB;
import com.valnerix.R;

/**
 * Screen with all items of one section, through the main screen's adapter of that section. The
 * list is read again on each resume, so that what was sent from a screen opened here shows.
 * Экран со всеми элементами раздела
 */
public abstract class ListScreenActivity extends AppCompatActivity {

    protected SharedPreferences sPref;
    protected String hex;
    protected DB db;
    private RecyclerView rvList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        sPref = getSharedPreferences(CommonActivity.APP_SETTINGS, MODE_PRIVATE);
        hex = sPref.getString("hex_color", LoginActivity.DEFAULT_HEX);
        db = new DB(this);
        // Opened once here, before onResume first calls createAdapter, so adapters can query db
        // directly.
        db.open();
        rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new adapter replaces the previous one on every resume, including the first one after
        // onCreate.
        rvList.setAdapter(createAdapter());
    }

    /** The adapter over all rows of the section's table */
    protected abstract RecyclerView.Adapter<?> createAdapter();
}
