/*
 * Formats dates as ISO 8601 text, either in UTC or in a given zone, with optional milliseconds and
 * a "Z" or a ±hh:mm suffix.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public abstract class Iso8601Utils {
    public static final TimeZone TIMEZONE_UTC = TimeZone.getTimeZone("UTC");

    public static String format(Date date) {
        // The short form uses UTC without milliseconds, so the result always ends in "Z".
        return format(date, false, TIMEZONE_UTC);
    }

    public static String format(Date date, boolean millis, TimeZone timeZone) {
        Calendar calendar = new GregorianCalendar(timeZone, Locale.US);
        calendar.setTime(date);
        // Capacity is 19 chars for the date and time, 4 for ".SSS", then 1 for "Z" or 6 for
        // "+hh:mm". It is only a sizing hint, since the real offset below can differ from the raw
        // one under daylight saving time.
        StringBuilder sb = new StringBuilder(19 + (millis ? 4 : 0) + (timeZone.getRawOffset() == 0 ? 1 : 6));
        padInt(sb, calendar.get(1), 4);
        sb.append('-');
        // Calendar months start at zero, so January is written as 01.
        padInt(sb, calendar.get(2) + 1, 2);
        sb.append('-');
        padInt(sb, calendar.get(5), 2);
        sb.append('T');
        padInt(sb, calendar.get(11), 2);
        sb.append(':');
        padInt(sb, calendar.get(12), 2);
        sb.append(':');
        padInt(sb, calendar.get(13), 2);
        if (millis) {
            sb.append('.');
            padInt(sb, calendar.get(14), 3);
        }
        int offset = timeZone.getOffset(calendar.getTimeInMillis());
        if (offset != 0) {
            // The offset is converted to minutes before splitting: -19800000 ms gives -330
            // minutes, hours 5 and minutes 30, written "-05:30".
            int offsetMinutes = offset / 60000;
            int hours = Math.abs(offsetMinutes / 60);
            int minutes = Math.abs(offsetMinutes % 60);
            sb.append(offset < 0 ? '-' : '+');
            padInt(sb, hours, 2);
            sb.append(':');
            padInt(sb, minutes, 2);
        } else {
            sb.append('Z');
        }
        return sb.toString();
    }

    /**
     * Pads with leading zeros up to the given width and never truncates, so 7 with 3 digits gives
     * "007", while 12345 with 2 digits stays "12345".
     */
    public static void padInt(StringBuilder sb, int value, int digits) {
        String string = Integer.toString(value);
        for (int length = digits - string.length(); length > 0; length--) {
            sb.append('0');
        }
        sb.append(string);
    }
}
