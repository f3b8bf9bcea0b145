/*
 * Read-only serializable holder for one course venue. It has getters only, and nothing in the
 * class assigns its fields, so a new instance returns null from every getter.
 */
package com.norrera.appjemaah.models;

import java.io.Serializable;

/**
 * A course venue shown as a map marker. getEndttime keeps the spelling its caller uses.
 */
public class AJTimetable implements Serializable {

    /**
     * Coordinates are text, so a map position needs a numeric parse, which throws on a null or
     * empty value.
     */
    private String latitude;
    private String longitude;
    private String venue;
    private String jeniskursus;
    private String startdate;
    private String enddate;
    private String starttime;
    private String endttime;
    private String alamat;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getVenue() {
        return venue;
    }

    public String getJeniskursus() {
        return jeniskursus;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndttime() {
        return endttime;
    }

    public String getAlamat() {
        return alamat;
    }
}
