package sybeto.chengyun.utils;

/**
 * The vehicle lengths a truck's length code picks from.
 */
public class TruckLengths {
    /**
     * Vehicle lengths in metres; a truck's length code n (from 1) names metres[n - 1].
     */
    public static String[] metres = {"1.8", "2.7", "3.8", "4.2", "5", "6.2", "6.8", "7.7", "8.2", "8.7",
            "9.6", "11.7", "12.5", "13", "15", "16", "17.5"};
}
