/*
 * Holds one char array constant, and the alias field refers to the same array instance.
 */
package app.config2;

public class ConfigKeys {
    public static final char[] keyChars = new char[]{'k', 'e', 'y', '.', 'p', 'l', 'a', 'c', 'e', 'h', 'o', 'l', 'd', 'e', 'r'};


    public static final char[] keyCharsAlias = keyChars;
}
