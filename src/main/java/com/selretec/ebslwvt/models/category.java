/*
 * Holds one category record as six private fields with getters and setters and no validation. The
 * integer fields default to 0 and the string fields to null when unset, and the item count is
 * stored as given, not worked out from any list.
 */
package com.selretec.ebslwvt.models;

/**
 * The class name starts with a lowercase letter, so references elsewhere must match that spelling
 * exactly.
 */
public class category {
    private int CategoryId;
    private String CategoryName;
    private String CategoryUnit;
    private int CategoryLanguage;
    private String CategoryIconUrl;
    private int CategoryItemCount;

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(int categoryId) {
        // No this prefix is needed because the capitalised field and the lowercase parameter are
        // different identifiers.
        CategoryId = categoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getCategoryUnit() {
        return CategoryUnit;
    }

    public void setCategoryUnit(String categoryUnit) {
        CategoryUnit = categoryUnit;
    }

    public int getCategoryLanguage() {
        return CategoryLanguage;
    }

    public void setCategoryLanguage(int categoryLanguage) {
        CategoryLanguage = categoryLanguage;
    }

    public String getCategoryIconUrl() {
        return CategoryIconUrl;
    }

    public void setCategoryIconUrl(String categoryIconUrl) {
        CategoryIconUrl = categoryIconUrl;
    }

    public int getCategoryItemCount() {
        return CategoryItemCount;
    }

    public void setCategoryItemCount(int categoryItemCount) {
        CategoryItemCount = categoryItemCount;
    }
}
