package sybeto.chengyun.utils;

/**
 * Constants kept under the build's obfuscated name.
 */
public class b {
    /**
     * Vehicle lengths in metres; a truck's length code n (from 1) names l[n - 1].
     */
    public static String[] l = {"1.8", "2.7", "3.8", "4.2", "5", "6.2", "6.8", "7.7", "8.2", "8.7",
            "9.6", "11.7", "12.5", "13", "15", "16", "17.5"};
}
