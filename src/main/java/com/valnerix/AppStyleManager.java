/*
 * Builds tinted copies of drawable resources in one colour, given as a hex string. Each
 * getInstance call makes a new manager for its context and colour.
 */
package com.valnerix;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Paints the app's drawables in the management company's colour
 * Перекрашивает изображения приложения в цвет управляющей компании
 */
public class AppStyleManager {

    private final Context context;
    private final String hex;

    private AppStyleManager(Context context, String hex) {
        this.context = context;
        this.hex = hex;
    }

    /** hex is the colour without '#' */
    public static AppStyleManager getInstance(Context context, String hex) {
        // Nothing is cached, so every call returns a fresh manager.
        return new AppStyleManager(context, hex);
    }

    /** A tinted copy: the drawable shared by the resources stays as it was */
    public Drawable changeDrawableColor(int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId).mutate();
        // SRC_IN keeps the drawable's shape and alpha and fills it with the colour, so hex
        // "1E88E5" parses as "#1E88E5". A string parseColor cannot read throws
        // IllegalArgumentException here.
        drawable.setColorFilter(Color.parseColor("#" + hex), PorterDuff.Mode.SRC_IN);
        return drawable;
    }
}
