/*
 * Lists every stored news item on the shared list screen, coloured with the app hex.
 */
package com.valnerix.ui.news;

import android.support.v7.widget.RecyclerView;

import com.valnerix.data.New;
import com.valnerix.data.TableReader;
import com.valnerix.ui.ListScreenActivity;
import com.valnerix.ui.main.adapters.NewsAdapterNewDesign;

import java.util.ArrayList;

public class NewsActivity extends ListScreenActivity {

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        ArrayList<New> news = new ArrayList<>();
        // Reads through the inherited db, passing the largest int as the count argument.
        TableReader.readNews(db, news, Integer.MAX_VALUE);
        return new NewsAdapterNewDesign(this, news, hex);
    }
}
