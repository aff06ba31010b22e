/*
 * Shows the no-internet alert, whose single "Ок" button only closes it, with that button drawn in
 * the app's hex colour.
 */
package com.valnerix.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;

/**
 * Dialogs that several screens show
 * Диалоги, которые показывают несколько экранов
 */
public class DialogCreator {

    public static void showInternetErrorDialog(Context context, String hex) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle("Ошибка")
                .setMessage("Нет подключения к интернету. Проверьте соединение и попробуйте снова.")
                .setPositiveButton("Ок", null)
                .create();
        alertDialog.show();
        // The dialog creates its buttons when it is shown, so the colour is set after show(). hex
        // is given without "#"; parseColor throws on text it cannot read.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#" + hex));
    }
}
