/*
 * Formats and parses dates with a new SimpleDateFormat built per call in the device's default
 * locale, so no formatter instance is shared between threads.
 */
package link.here.btprotocol.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与字符串互转
 */
public class DateTimerUtils {

    public static String forDateFormatStr(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 解析失败返回 null
     */
    public static Date forStrFormatDate(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            // The trace goes to standard error and the caller sees only null.
            e.printStackTrace();
            return null;
        }
    }
}
