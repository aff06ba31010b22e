/*
 * Form that links an account number to a login. The address picker fragment is placed in the form
 * layout and given the stored phone.
 */
package com.valnerix.ui.others;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnerix.R;
import com.valnerix.parsers.LsParser;
import com.valnerix.ui.FormActivity;

/**
 * Links a personal account to the user, below the region, district and village pickers
 * Привязка лицевого счета к аккаунту
 */
public class AddPersonalAccountActivity extends FormActivity implements OnAddPersonalAccountFragmentInteractionListener {

    /**
     * Builds the start intent, carrying the credentials, account ids and push token as extras.
     */
    public static Intent newIntent(Context context, String login, String password, String isCons, String idAccount, String firebaseToken) {
        return new Intent(context, AddPersonalAccountActivity.class)
                .putExtra("login", login)
                .putExtra("password", password)
                .putExtra("isCons", isCons)
                .putExtra("idAccount", idAccount)
                .putExtra("firebaseToken", firebaseToken);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login from the intent replaces the inherited one, so send links the account to the
        // login the caller passed.
        login = getIntent().getStringExtra("login");
        etText.setHint("Номер лицевого счета");
        btnSend.setText("Добавить");
        // Added only on a first start. After recreation the fragment manager restores the
        // fragment, and adding it again would create a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_form, AddPersonalAccountFragmentJKH_Pocket.newInstance(sPref.getString("phone", "")))
                    .commit();
        }
    }

    @Override
    protected String send(String text) {
        // Only "ok" reloads the account list so the new account appears locally. Other answers are
        // returned unchanged.
        String ans = server.addAccount(login, text);
        if (ans.equals("ok")) {
            LsParser.parseJsonAccs(db, server.getLsList(login));
        }
        return ans;
    }
}
