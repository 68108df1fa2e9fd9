/*
 * Stand-in for the expandablerecyclerview library's ExpandableGroup, written for this app only.
 * A group is a title plus an ordered list of child items. It is not Parcelable (the app never
 * parcels groups) and holds no expanded state; the adapter keeps that.
 */
package com.thoughtbot.expandablerecyclerview.models;

import java.util.ArrayList;
import java.util.List;

public class ExpandableGroup<T> {
    private final String title;
    private final List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items != null ? items : new ArrayList<T>();
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }
}
