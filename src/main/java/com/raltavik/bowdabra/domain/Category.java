package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One entry of a category tree: the parent category and its sub categories.
 */
public class Category {

    @SerializedName("parent")
    @Expose
    private Parent parent;

    @SerializedName("sub_categories")
    @Expose
    private List<SubCategory> subCategories;

    public Parent getParent() {
        return parent;
    }

    public List<SubCategory> getSubCategories() {
        return subCategories;
    }
}
