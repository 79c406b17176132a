package com.synefen.onet;

/**
 * Label texts for numbers, with digits grouped the way the profile labels show them.
 */
public class TextFormat {
    public static String format(int value) {
        // Grouping follows the default locale: 1234567 gives 1,234,567 in English.
        return String.format("%,d", value);
    }

    public static String formatPoints(int points) {
        return format(points);
    }

    public static String formatBest(int best) {
        return "Best: " + format(best);
    }

    public static String formatLevel(int level) {
        return "Level: " + format(level);
    }
}
