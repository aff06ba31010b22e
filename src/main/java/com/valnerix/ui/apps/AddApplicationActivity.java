/*
 * Form screen that sends the typed text as a new request for the signed-in login.
 */
package com.valnerix.ui.apps;

import android.os.Bundle;

import com.valnerix.parsers.TableParser;
import com.valnerix.ui.FormActivity;

/**
 * Creates a request; the requests are loaded again once the server took it
 * Создание заявки
 */
public class AddApplicationActivity extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etText.setHint("Текст заявки");
    }

    @Override
    protected String send(String text) {
        // The server's answer is returned as is. Only "ok" reloads the applications table so the
        // list shows the new request. Any other answer leaves the table untouched.
        String ans = server.addApp(login, text);
        if (ans.equals("ok")) {
            TableParser.parseJsonTable(db, "applications", server.getApps(login));
        }
        return ans;
    }
}
