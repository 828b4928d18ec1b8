package com.talrirex.uis.userGroup;

/** A click on an adapter's item, handed the item. */
public interface AdapterClick {
    void onClick(Object object);
}
