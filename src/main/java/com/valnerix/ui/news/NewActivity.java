/*
 * Shows one news item from its intent extras in the shared detail layout. Nothing is read from the
 * database.
 */
package com.valnerix.ui.news;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.valnerix.R;

/**
 * One news item: its title and text
 * Одна новость: заголовок и текст
 */
public class NewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Name_News becomes the title and Text_News the body. A missing extra is null, which
        // TextView shows as empty text.
        setContentView(R.layout.activity_detail);
        ((TextView) findViewById(R.id.tv_detail_title)).setText(getIntent().getStringExtra("Name_News"));
        ((TextView) findViewById(R.id.tv_detail_text)).setText(getIntent().getStringExtra("Text_News"));
    }
}
