/*
 * A circular's attachment: its shown name and the URL that AttachmentsListAdapter opens on tap.
 */
package com.talrirex.uis.circular;

import org.parceler.Parcel;

/** An attachment of a circular. */
@Parcel
public class ArticleAsset {
    String name;
    String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
