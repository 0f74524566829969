/*
 * Parses request text into a Date by trying three patterns, longest first, and prints a Date back
 * in the longest one.
 */
package net.garvolor.plugin.springmvc;

import java.beans.PropertyEditorSupport;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Binds "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" request values to Date. */
public class DateTypeEditor extends PropertyEditorSupport {

    private static final String[] FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    @Override
    public void setAsText(String text) {
        if (text == null || text.trim().isEmpty()) {
            setValue(null);
            return;
        }
        // Order matters: parse(String) ignores trailing text, so a date-only pattern tried first
        // would accept a value with a time and drop the time.
        for (String f : FORMATS) {
            try {
                // A new formatter per call, so no SimpleDateFormat instance is shared between
                // threads.
                setValue(new SimpleDateFormat(f).parse(text.trim()));
                return;
            } catch (ParseException e) {
                // try the next format
            }
        }
        throw new IllegalArgumentException("不能解析的日期：" + text);
    }

    @Override
    public String getAsText() {
        Date d = (Date) getValue();
        // A value bound from date-only text prints back with 00:00:00 appended.
        return d == null ? "" : new SimpleDateFormat(FORMATS[0]).format(d);
    }
}
