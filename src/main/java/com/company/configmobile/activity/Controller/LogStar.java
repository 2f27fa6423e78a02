/*
 * One line of the star log: the star change ("+5" or "-5"), its note and its time, as aStarHistory
 * reads them from the account server.
 */
package com.company.configmobile.activity.Controller;

public class LogStar {
    String star, note, time;

    public LogStar(String star, String note, String time) {
        this.star = star;
        this.note = note;
        this.time = time;
    }

    public String getStar() {
        return star;
    }

    public String getNote() {
        return note;
    }

    public String getTime() {
        return time;
    }
}
