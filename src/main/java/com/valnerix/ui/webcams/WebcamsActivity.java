/*
 * Lists every stored webcam in the same way the polls screen lists polls. createAdapter reads
 * webcams from the base class's db and passes them, the hex colour and an AppStyleManager built
 * for that colour to WebcamsAdapterNewDesign.
 */
package com.valnerix.ui.webcams;

import android.support.v7.widget.RecyclerView;

import com.valnerix.AppStyleManager;
import com.valnerix.data.TableReader;
import com.valnerix.data.Webcam;
import com.valnerix.ui.ListScreenActivity;
import com.valnerix.ui.main.adapters.WebcamsAdapterNewDesign;

import java.util.ArrayList;

public class WebcamsActivity extends ListScreenActivity {

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        ArrayList<Webcam> webcams = new ArrayList<>();
        TableReader.readWebcams(db, webcams, Integer.MAX_VALUE);
        return new WebcamsAdapterNewDesign(this, webcams, hex, AppStyleManager.getInstance(this, hex));
    }
}
