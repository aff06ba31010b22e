/*
 * Runs the send flow shared by screens that have one text field. onCreate reads the login and
 * colour from settings, then builds the views and a Handler bound to the main thread. A tap checks
 * the trimmed text and the connection. A worker thread then calls the subclass's send and posts
 * the answer back through the handler. The answer decides whether the screen closes, the internet
 * dialog opens or a toast shows the text.
 */
package com.valnerix.ui;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valnerix.DB;
import com.valnerix.R;
import com.valnerix.Server;
import com.valnerix.utils.ConnectionUtils;
import com.valnerix.utils.DialogCreator;
import com.valnerix.utils.ToastUtils;

/**
 * Screen with one text field whose text is sent to the server: an empty field gives a toast, no
 * connection the internet dialog; "ok" closes the screen, another answer is shown as a toast.
 * Экран с одним полем, текст которого отправляется на сервер
 */
public abstract class FormActivity extends AppCompatActivity {

    protected SharedPreferences sPref;
    protected String login, hex;
    protected DB db;
    protected Server server;
    protected TextView tvInfo;
    protected EditText etText;
    protected Button btnSend;
    /**
     * Created in onCreate on the main thread, so handleMessage runs there and may touch views and
     * dialogs even though send ran on a worker.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        sPref = getSharedPreferences(CommonActivity.APP_SETTINGS, MODE_PRIVATE);
        // Falls back to "" when the setting is missing.
        login = sPref.getString("login_push", "");
        hex = sPref.getString("hex_color", LoginActivity.DEFAULT_HEX);
        db = new DB(this);
        server = new Server(this);
        tvInfo = findViewById(R.id.tv_form_info);
        etText = findViewById(R.id.et_form_text);
        btnSend = findViewById(R.id.btn_form_send);
        btnSend.setText("Отправить");
        // The button takes the same stored colour as the rest of the app; a stored value
        // parseColor cannot read throws here.
        btnSend.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + hex)));
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a field holding only spaces count as empty.
                sendText(etText.getText().toString().trim());
            }
        });

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // obj is the String that send returned, since the worker below is the only place
                // that posts to this handler.
                String ans = (String) msg.obj;
                if (ans.equals("ok")) {
                    onSent();
                } else if (ans.equals("xxx")) {
                    DialogCreator.showInternetErrorDialog(FormActivity.this, hex);
                } else {
                    ToastUtils.showToast(FormActivity.this, ans);
                }
            }
        };
    }

    private void sendText(final String text) {
        if (text.equals("")) {
            // The hint serves as the field's name, so hint "Текст" gives "Заполните поле «Текст»".
            ToastUtils.showToast(this, "Заполните поле «" + etText.getHint() + "»");
        } else if (!ConnectionUtils.hasConnection(this)) {
            DialogCreator.showInternetErrorDialog(this, hex);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The message code 0 is never read; only obj matters. Each tap starts a new
                    // thread, so repeated taps send the text again.
                    handler.obtainMessage(0, send(text)).sendToTarget();
                }
            }).start();
        }
    }

    /** Runs on a worker thread: sends the text and returns the server's answer */
    protected abstract String send(String text);

    /** The server answered "ok" */
    protected void onSent() {
        // Subclasses may override this to act before closing or instead of closing.
        finish();
    }
}
