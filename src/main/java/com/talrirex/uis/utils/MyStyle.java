package com.talrirex.uis.utils;

import android.graphics.Color;

import com.talrirex.uis.App;
import com.talrirex.uis.R;

/** The school's colours: the config's primary colour, else the app's own. */
public class MyStyle {
    private static final MyStyle INSTANCE = new MyStyle();

    public static MyStyle getInstance() {
        return INSTANCE;
    }

    public int getPrimaryColor() {
        String color = AppConfig.getInstance().getPrimaryColor();
        if (color != null) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                // not a colour: the app's own below
            }
        }
        return Utils.getColor(App.instance(), R.color.theme_primary);
    }
}
