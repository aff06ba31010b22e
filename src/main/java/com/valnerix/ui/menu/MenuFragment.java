/*
 * Builds the menu tab from the menu_visibility table each time the view is created. Each row's _id
 * is mapped to a screen class. Rows whose id has no screen, or whose visibility is 0, are skipped.
 * Each kept row becomes a plain list item titled with menu_name, in table order, and a tap starts
 * the mapped screen with the slide transition.
 */
package com.valnerix.ui.menu;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnerix.DB;
import com.valnerix.R;
import com.valnerix.ui.additionalServices.AdditionalServicesActivity;
import com.valnerix.ui.apps.AppsActivity;
import com.valnerix.ui.counters.CountersActivity;
import com.valnerix.ui.news.NewsActivity;
import com.valnerix.ui.polls.QuestionsActivity;
import com.valnerix.ui.webcams.WebcamsActivity;
import com.valnerix.utils.StringUtils;

/**
 * Menu tab: a row for each visible section of menu_visibility that has a screen, under its stored
 * name; a tap opens the section's screen
 * Вкладка меню: строка для каждого видимого раздела
 */
public class MenuFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layoutMenu = (LinearLayout) inflater.inflate(R.layout.fragment_menu, container, false);
        // The database is read once here, so the menu changes only when the view is created again.
        DB db = new DB(getActivity());
        db.open();
        Cursor cursor = db.getDataFromTable("menu_visibility");
        while (cursor.moveToNext()) {
            // screen is final so each row's listener keeps its own target class.
            final Class<?> screen = getScreen(StringUtils.convertStringToInteger(cursor.getString(cursor.getColumnIndex("_id"))));
            // As on the main screen, only 0 hides a section
            if (screen != null && StringUtils.convertStringToInteger(cursor.getString(cursor.getColumnIndex("menu_is_visible"))) != 0) {
                // simple_list_item_1's root is a TextView, so the cast holds. It is inflated
                // without attaching and then added by addView.
                TextView tvItem = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, layoutMenu, false);
                tvItem.setText(cursor.getString(cursor.getColumnIndex("menu_name")));
                tvItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), screen));
                        // Called right after startActivity so the slide applies to that start.
                        getActivity().overridePendingTransition(R.anim.move_rigth_activity_out, R.anim.move_left_activity_in);
                    }
                });
                layoutMenu.addView(tvItem);
            }
        }
        cursor.close();
        return layoutMenu;
    }

    /** The ids as the main screen maps them to its cards; null for a section without a screen */
    private Class<?> getScreen(int menuId) {
        // Example: id 5 opens CountersActivity, while ids 2, 6, 7 or any other id return null and
        // get no row.
        switch (menuId) {
            case 1:
                return NewsActivity.class;
            case 3:
                return AppsActivity.class;
            case 4:
                return QuestionsActivity.class;
            case 5:
                return CountersActivity.class;
            case 8:
                return WebcamsActivity.class;
            case 9:
                return AdditionalServicesActivity.class;
            default:
                return null;
        }
    }
}
