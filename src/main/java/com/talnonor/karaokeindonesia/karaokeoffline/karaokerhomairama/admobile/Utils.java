/*
 * Date check that decides when the own-ads sync runs again.
 */
package com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.admobile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /** Form of the sync date that AdMobile stores. */
    public static final String FORMAT_TANGGAL = "yyyy-MM-dd";

    /** True when the stored sync date is before today. */
    public static boolean isDataBaseExpired(String lastSync) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_TANGGAL, Locale.US);
        // Formatting and re-parsing today drops the time of day. If lastSync is yesterday,
        // yesterday at midnight is before today at midnight, so the result is true; if it is
        // today, the two are equal, so the result is false. Text that does not start in yyyy-MM-dd
        // form throws ParseException.
        return format.parse(lastSync).before(format.parse(format.format(new Date())));
    }
}
