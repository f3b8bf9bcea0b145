/*
 * Category record holding a strCategory text, two separate identifiers (id and categoryId), a
 * last-update time, a status and a popularity count. Its natural order is by strCategory, so
 * sorting a list of categories arranges them by that text.
 */
package com.norrera.messaging.model;

import java.util.Date;

public class Category implements Comparable<Category> {

    private String strCategory, id, categoryId;
    private Date lastupdate;
    private int status;
    public int popularity;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public Category() {
    }

    /**
     * Leaves categoryId null and status and popularity at 0; those are set only through their
     * setters or, for popularity, the public field.
     */
    public Category(String strCategory, String id, Date lastupdate) {
        this.strCategory = strCategory;
        this.id = id;
        this.lastupdate = lastupdate;
    }

    public String getStrCategory() {
        return strCategory;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStrCategory(String strCategory) {
        this.strCategory = strCategory;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(Date lastupdate) {
        this.lastupdate = lastupdate;
    }

    /**
     * Orders by String.compareTo on strCategory, which compares character codes and is
     * case-sensitive: "Zebra" sorts before "apple" because 'Z' (90) is below 'a' (97). Both
     * strCategory values must be non-null, or this throws NullPointerException.
     */
    @Override
    public int compareTo(Category o2) {
        return strCategory.compareTo(o2.strCategory);
    }
}
