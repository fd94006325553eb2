package cn.lansabex.core.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text checks and formats. Times from the server are epoch seconds (as numbers or numeric
 * strings); a string that is not a number is shown as it is.
 */
public class StringUtils {
    private static final String DEFAULT_TIME = "yyyy-MM-dd HH:mm";
    private static final String DEFAULT_DATE = "yyyy-MM-dd";
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** A mainland China mobile number: 11 digits starting with 1. */
    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }

    public static boolean isMobileNumber(String s) {
        return isMobile(s);
    }

    public static String formatTime(String seconds) {
        return formatTime(seconds, DEFAULT_TIME);
    }

    public static String formatTime(long seconds) {
        return formatSeconds(seconds, DEFAULT_TIME);
    }

    public static String formatTime(String seconds, String pattern) {
        if (isEmpty(seconds)) {
            return "";
        }
        try {
            return formatSeconds(Long.parseLong(seconds.trim()), pattern);
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    public static String formatTime(long seconds, String pattern) {
        return formatSeconds(seconds, pattern);
    }

    public static String formatDate(String seconds) {
        return formatTime(seconds, DEFAULT_DATE);
    }

    public static String formatDate(String seconds, String pattern) {
        return formatTime(seconds, pattern);
    }

    public static String formatDate(long seconds, String pattern) {
        return formatSeconds(seconds, pattern);
    }

    public static String formatDateTime(long seconds) {
        return formatSeconds(seconds, "yyyy-MM-dd HH:mm:ss");
    }

    /** A message time (epoch seconds) as date and time. */
    public static String convertSecond(String seconds) {
        return formatTime(seconds, DEFAULT_TIME);
    }

    public static String formatSeconds(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    /** An amount with two decimals, cut (not rounded) so it never shows more than there is. */
    public static String formatMoney(float money) {
        DecimalFormat format = new DecimalFormat("0.00");
        format.setRoundingMode(RoundingMode.DOWN);
        return format.format(new BigDecimal(Float.toString(money)));
    }

    /** A card number masked but for its last four digits: "**** **** **** 1234". */
    public static String formatCardNumber(String cardNumber) {
        if (isEmpty(cardNumber)) {
            return "";
        }
        String digits = cardNumber.replace(" ", "");
        if (digits.length() <= 4) {
            return digits;
        }
        return "**** **** **** " + digits.substring(digits.length() - 4);
    }

    /** A date text to epoch seconds; 0 when it does not match the pattern. */
    public static long parseDate(String text, String pattern) {
        return parseToMillis(text, pattern) / 1000L;
    }

    public static long parseTime(String text, String pattern) {
        return parseDate(text, pattern);
    }

    /** A date text to epoch milliseconds; 0 when it does not match the pattern. */
    public static long parseToMillis(String text, String pattern) {
        if (isEmpty(text)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
