/*
 * Lists every stored poll. ListScreenActivity calls createAdapter, which fills a fresh list from
 * the base class's db through TableReader.readPolls and hands it, with the hex colour, to
 * PollsAdapterNewDesign.
 */
package com.valnerix.ui.polls;

import android.support.v7.widget.RecyclerView;

import com.valnerix.data.Poll;
import com.valnerix.data.TableReader;
import com.valnerix.ui.ListScreenActivity;
import com.valnerix.ui.main.adapters.PollsAdapterNewDesign;

import java.util.ArrayList;

public class QuestionsActivity extends ListScreenActivity {

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // The list is filled in place by readPolls, so it must exist before the call.
        ArrayList<Poll> polls = new ArrayList<>();
        TableReader.readPolls(db, polls, Integer.MAX_VALUE);
        return new PollsAdapterNewDesign(this, polls, hex);
    }
}
