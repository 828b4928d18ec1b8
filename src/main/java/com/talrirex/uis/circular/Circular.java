/*
 * Holds one circular or diary note as Gson reads it from the detail answer, with field names
 * matching the JSON keys. It is a @Parcel so screens can pass it in Intents through Parcels.
 */
package com.talrirex.uis.circular;

import org.parceler.Parcel;

import java.util.List;

/** A circular or a diary note, as the detail methods answer it. */
@Parcel
public class Circular {
    int id;
    String name;
    String subjectName;
    String description;
    /**
     * Kept as the server's text; nothing here parses these dates.
     */
    String detailDisplayDate;
    String detailDisplayToDate;
    String className;
    Acknowledgement acknowledgement;
    String acknowledgedStatus;
    List<ArticleAsset> articleAssets;
    boolean viewStatus;
    String parentRemarks;

    /**
     * Parceler rebuilds the object through this empty constructor.
     */
    public Circular() {
    }

    public int getId() {
        return id;
    }

    /** The sender. */
    public String getName() {
        return name;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getDescription() {
        return description;
    }

    public String getDetailDisplayDate() {
        return detailDisplayDate;
    }

    public String getDetailDisplayToDate() {
        return detailDisplayToDate;
    }

    public String getClassName() {
        return className;
    }

    public Acknowledgement getAcknowledgement() {
        return acknowledgement;
    }

    /** "yes" once acknowledged, else "no". */
    public String getAcknowledgedStatus() {
        return acknowledgedStatus;
    }

    public List<ArticleAsset> getArticleAssets() {
        return articleAssets;
    }

    public boolean getViewStatus() {
        return viewStatus;
    }

    public String getParentRemarks() {
        // Null remarks read as "", so callers can show or compare them without a null check.
        return parentRemarks == null ? "" : parentRemarks;
    }
}
