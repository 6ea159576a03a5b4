package com.drarovik.main.chaosw.mvp.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The notices last shown and the day they were shown, kept in the disk cache so the same notices
 * are shown only once a day.
 */
public class SystemNoticeBean implements Serializable {

    private Date date;
    private String content;

    public SystemNoticeBean(Date date, String content) {
        this.date = date;
        this.content = content;
    }

    /**
     * Equal when shown on the same calendar day with the same content.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SystemNoticeBean)) return false;
        SystemNoticeBean other = (SystemNoticeBean) o;
        // Two times within one day compare equal, e.g. 09:00 and 23:59. A null date matches only
        // another null date.
        return day(date).equals(day(other.date))
                && (content == null ? other.content == null : content.equals(other.content));
    }

    @Override
    public int hashCode() {
        // This is built from the same day string and content as equals, so equal beans hash alike.
        return 31 * day(date).hashCode() + (content == null ? 0 : content.hashCode());
    }

    private static String day(Date date) {
        // Locale.US keeps the digits ASCII, and the day follows the default time zone. A new
        // formatter is made per call because SimpleDateFormat is not thread-safe.
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
