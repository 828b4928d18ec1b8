package com.talrirex.uis.userGroup.models;

import org.parceler.Parcel;

/** One message of a group; selected while it is long-pressed in the list. */
@Parcel
public class GroupMessage {
    String id;
    String message;
    String senderName;
    String sentAt;
    boolean selected;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSentAt() {
        return sentAt;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
