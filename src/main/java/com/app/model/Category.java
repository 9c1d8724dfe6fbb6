/*
 * Plain holder for one category: a numeric id, a display name and an image file name, which stay 0
 * and null until set.
 */
package com.app.model;

public class Category {
    private int cid;
    private String categoryName, categoryImage;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }
}
