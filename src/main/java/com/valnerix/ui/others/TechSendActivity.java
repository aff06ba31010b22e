/*
 * Form that sends a support message for the signed-in login.
 */
package com.valnerix.ui.others;

import android.os.Bundle;

import com.valnerix.ui.FormActivity;
import com.valnerix.utils.ToastUtils;

/**
 * Message to technical support
 * Обращение в техническую поддержку
 */
public class TechSendActivity extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etText.setHint("Текст обращения");
    }

    @Override
    protected String send(String text) {
        // The answer is returned unchanged, and no local table is refreshed.
        return server.sendTech(login, text);
    }

    @Override
    protected void onSent() {
        ToastUtils.showToast(this, "Сообщение отправлено");
        finish();
    }
}
