package com.norrera.messaging.model;

/**
 * One chat sub-topic of table tblSubCategory, under the tblCategory row whose id is category. The
 * sync fills the public fields directly; the DAO reads them through the getters.
 */
public class SubCategory {

    public int id;
    public int popularity;
    public int category;
    public String subcategory;
    public String lastupdate;
    public int status;

    public int getId() {
        return id;
    }

    public int getPopularity() {
        return popularity;
    }

    public int getCategory() {
        return category;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public int getStatus() {
        return status;
    }
}
