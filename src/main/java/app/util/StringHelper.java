package app.util;

import android.content.SharedPreferences;

/**
 * Small outlined helpers: string building and joining, a few arithmetic steps of the
 * coordinate and speed formulas, and a one-line SharedPreferences write.
 */
public final class StringHelper {

    private StringHelper() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(String.valueOf(start));
    }

    public static StringBuilder newStringBuilder(String start) {
        return newBuilder(start);
    }

    /**
     * a followed by b, each in its string form (null gives "null").
     */
    public static String concat(String a, Object b) {
        return a + b;
    }

    public static String join(String a, Object b) {
        return concat(a, b);
    }

    /**
     * A builder holding value then separator, for the caller to go on appending.
     */
    public static StringBuilder joinWith(Object value, String separator) {
        return new StringBuilder().append(value).append(separator);
    }

    /**
     * prefix + name + extension.
     */
    public static String buildApkPath(StringBuilder prefix, String name, String extension) {
        return prefix.append(name).append(extension).toString();
    }

    /**
     * The value itself, or fallback when it is null.
     */
    public static String normalize(String value, String fallback) {
        return value == null ? fallback : value;
    }

    public static String orDefault(String value, String fallback) {
        return normalize(value, fallback);
    }

    /**
     * Where value lies between start and end, scaled to 0..steps: (value - start) / (end - start) * steps.
     */
    public static float scaleValue(float value, float start, float end, float steps) {
        return (value - start) / (end - start) * steps;
    }

    public static float toProgress(float value, float start, float end, float steps) {
        return scaleValue(value, start, end, steps);
    }

    public static float mapRange(float value, float start, float end, float steps) {
        return scaleValue(value, start, end, steps);
    }

    /**
     * a * factor * b + rest.
     */
    public static double blendValue(double a, double factor, double b, double rest) {
        return a * factor * b + rest;
    }

    /**
     * (sin(v / divisor * pi) * amplitude + other) * multiplier / divisor2 + acc.
     */
    public static double addHarmonic(double v, double divisor, double pi, double amplitude, double other,
                                     double multiplier, double divisor2, double acc) {
        return (Math.sin(v / divisor * pi) * amplitude + other) * multiplier / divisor2 + acc;
    }

    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
