/*
 * Signs the user in and prepares the local data before the main screen opens. A tap checks the
 * fields and the connection on the UI thread. A worker thread then sends the credentials, parses
 * the answer as a JSON object, stores the user's settings, refills every local table and builds
 * the debts line. The worker never touches views and reports through the handler: what 0 starts
 * CommonActivity, and what 1 carries the raw answer to be shown. saveUser always runs before
 * loadTables, so an answer that fails to parse leaves the tables untouched.
 */
package com.valnerix.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.valnerix.DB;
import com.valnerix.R;
import com.valnerix.Server;
import com.valnerix.parsers.LsParser;
import com.valnerix.parsers.NewsParser;
import com.valnerix.parsers.TableParser;
import com.valnerix.utils.ConnectionUtils;
import com.valnerix.utils.DialogCreator;
import com.valnerix.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start of the app: signs the user in, stores the settings, loads every section and opens the
 * main screen
 * Старт приложения: вход, сохранение настроек, загрузка всех разделов и переход на главный экран
 */
public class LoginActivity extends AppCompatActivity {

    /** Colour of the dialogs shown before the company's own colour is known */
    public static final String DEFAULT_HEX = "23b6ed";

    private EditText etLogin, etPassword;
    private SharedPreferences sPref;
    private Server server;
    private DB db;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Settings file that saveUser and loadTables write to. It is opened once here and then
        // used from the worker thread.
        sPref = getSharedPreferences(CommonActivity.APP_SETTINGS, MODE_PRIVATE);
        server = new Server(this);
        db = new DB(this);
        etLogin = findViewById(R.id.et_login);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });

        // what 0: signed in and loaded; what 1: the server's answer, a refusal or "xxx"
        handler = new Handler() {
            // Runs on the thread that created the handler, which is the UI thread of onCreate, so
            // it can start activities and show dialogs even though the messages come from the
            // worker.
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    startActivity(new Intent(LoginActivity.this, CommonActivity.class));
                    // finish removes the login screen from the back stack, so Back on the main
                    // screen does not return here.
                    finish();
                } else if (msg.obj.equals("xxx")) {
                    DialogCreator.showInternetErrorDialog(LoginActivity.this, DEFAULT_HEX);
                } else {
                    ToastUtils.showToast(LoginActivity.this, (String) msg.obj);
                }
            }
        };
    }

    private void signIn() {
        // Both fields are trimmed first, so a value made only of spaces counts as empty.
        final String login = etLogin.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        if (login.equals("") || password.equals("")) {
            ToastUtils.showToast(this, "Введите логин и пароль");
        } else if (!ConnectionUtils.hasConnection(this)) {
            DialogCreator.showInternetErrorDialog(this, DEFAULT_HEX);
        } else {
            // Network and database work runs off the UI thread. Each tap that passes the checks
            // starts a new thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String ans = server.login(login, password);
                    try {
                        // new JSONObject throws JSONException when the answer is not a JSON
                        // object, such as a refusal text or "xxx". saveUser also throws it when a
                        // key is missing. In both cases loadTables and message 0 are skipped.
                        saveUser(login, password, new JSONObject(ans));
                        loadTables(login);
                        handler.sendEmptyMessage(0);
                    } catch (JSONException e) {
                        handler.obtainMessage(1, ans).sendToTarget();
                    }
                }
            }).start();
        }
    }

    /**
     * Every key must be present in the JSON, or getString throws inside the chain before apply and
     * nothing is written.
     */
    private void saveUser(String login, String password, JSONObject user) throws JSONException {
        sPref.edit()
                .putString("login_push", login)
                .putString("pass_push", password)
                .putString("id_account_push", user.getString("id"))
                .putString("isCons_push", user.getString("isCons"))
                .putString("_fio_", user.getString("name"))
                .putString("phone", user.getString("phone"))
                .putString("hex_color", user.getString("color"))
                .putString("can_count", user.getString("can_count"))
                .putString("start_day", user.getString("start_day"))
                .putString("end_day", user.getString("end_day"))
                .apply();
    }

    /**
     * Fills every local table from the server, and stores the accounts' debts as
     * "number--address--debt--fine" entries joined by ';'
     */
    private void loadTables(String login) {
        // Each call fetches one section for the login and hands the answer to a parser with its
        // table name. The debts line below is built only after all of these have run.
        LsParser.parseJsonAccs(db, server.getLsList(login));
        NewsParser.parseJsonNews(db, server.getNews(login));
        TableParser.parseJsonTable(db, "group_questions", server.getPolls(login));
        TableParser.parseJsonTable(db, "applications", server.getApps(login));
        TableParser.parseJsonTable(db, "counters_mytishi", server.getCounters(login));
        TableParser.parseJsonTable(db, "webcams", server.getWebcams(login));
        TableParser.parseJsonTable(db, "additionals", server.getAdditionals(login));
        TableParser.parseJsonTable(db, "menu_visibility", server.getMenu(login));

        // Example: account 101 at "Lenina 5" with debt 1200 and fine 30, plus account 102 at "Mira
        // 2" with 0 and 0, give "101--Lenina 5--1200--30;102--Mira 2--0--0". With no rows, an
        // empty line is stored.
        StringBuilder debts = new StringBuilder();
        Cursor cursor = db.getDataFromTable("table_ls");
        while (cursor.moveToNext()) {
            // The separator is added only once the builder holds something, so the line neither
            // starts nor ends with ';'.
            debts.append(debts.length() == 0 ? "" : ";").append(cursor.getString(cursor.getColumnIndex("ident"))).append("--")
                    .append(cursor.getString(cursor.getColumnIndex("adress"))).append("--")
                    .append(cursor.getString(cursor.getColumnIndex("debt"))).append("--")
                    .append(cursor.getString(cursor.getColumnIndex("debt_fine")));
        }
        cursor.close();
        sPref.edit().putString("debts_full_line", debts.toString()).apply();
    }
}
