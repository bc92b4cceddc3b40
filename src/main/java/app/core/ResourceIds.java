/*
 * Holds a fixed array of three raw integer resource ids.
 */
package app.core;

public final class ResourceIds {

    // Resource ids
    static public final int[] ids = new int[] { 2130968634, 2130969509, 2130969510 };

}
