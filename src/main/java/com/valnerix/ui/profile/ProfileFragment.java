/*
 * Shows the signed-in user's name and login, read from the "global_settings" preferences under the
 * keys "_fio_" and "login_push". A missing key gives an empty string, so the login line then reads
 * only "Логин: ".
 */
package com.valnerix.ui.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnerix.R;

/**
 * Profile tab: the signed-in user's name and login
 * Вкладка профиля: имя и логин пользователя
 */
public class ProfileFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        // The preferences are read on every onCreateView, so a value changed elsewhere shows the
        // next time the view is built.
        SharedPreferences sPref = getActivity().getSharedPreferences("global_settings", Context.MODE_PRIVATE);
        ((TextView) rootView.findViewById(R.id.tv_profile_name)).setText(sPref.getString("_fio_", ""));
        ((TextView) rootView.findViewById(R.id.tv_profile_login)).setText("Логин: " + sPref.getString("login_push", ""));
        return rootView;
    }
}
