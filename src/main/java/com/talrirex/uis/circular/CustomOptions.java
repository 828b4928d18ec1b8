package com.talrirex.uis.circular;

import org.parceler.Parcel;

/** One option a parent can choose to acknowledge a circular. */
@Parcel
public class CustomOptions {
    int id;
    String title;
    boolean selected;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }
}
