package com.talrirex.uis.circular;

import org.parceler.Parcel;

import java.util.List;

/** How a circular is to be acknowledged: by a text, or by one or several of its options. */
@Parcel
public class Acknowledgement {
    public enum Type {
        ACKNOWLEDGE_ONLY,
        CUSTOM_OPTIONS_SINGLE,
        CUSTOM_OPTIONS_MULTIPLE
    }

    Type type;
    List<CustomOptions> customOptions;

    public Type getType() {
        return type;
    }

    public List<CustomOptions> getCustomOptions() {
        return customOptions;
    }

    /** The acknowledgement's option with that title, or null. */
    public static CustomOptions getCustomOptionsByTitle(Acknowledgement acknowledgement, String title) {
        for (CustomOptions option : acknowledgement.getCustomOptions()) {
            if (option.getTitle().equals(title)) {
                return option;
            }
        }
        return null;
    }
}
