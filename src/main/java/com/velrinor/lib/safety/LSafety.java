package com.velrinor.lib.safety;

/**
 * Safety switch of the velrinor library: while enabled, the app blocks the packages in its default
 * blocked list.
 */
public final class LSafety {

    public static boolean enabled = true;

    private LSafety() {
    }
}
