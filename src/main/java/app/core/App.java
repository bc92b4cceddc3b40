/*
 * Application subclass that holds static package-name lists, each chosen once at class
 * initialization from LSafety.enabled. Its two lifecycle overrides only forward to
 * BaseApplication.
 */
package app.core;

import android.content.Context;

import com.velrinor.lib.safety.LSafety;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.main.BaseApplication;

public class App extends BaseApplication {

    /**
     * Fixed three-entry list that both blockedPackages and the head of mapAppPackages use whenever
     * LSafety.enabled is true.
     */
    static public final String[] defaultBlockedPackages = new String[] {
                                                                        "com.e9bcd2d.da2cdO4c0a",
                                                                        "com.f8eOc9d.e4c7dO6480a",
                                                                        "com.f6d2e6c.e6d6c65726O",
                                                                };
    /**
     * Evaluated once when the class loads, so a later change to LSafety.enabled does not swap the
     * array. When the flag is false it holds a single entry instead of the default three.
     */
    static public final String[] blockedPackages = !LSafety.enabled ? new String[] {
                                                                        "com.example.fakelocation"
                                                                }
                                                                : defaultBlockedPackages;

    /**
     * Built through an instance-initializer anonymous subclass of ArrayList, so the result is a
     * mutable list that callers can still add to or remove from.
     */
    static public final List<String> mapAppPackages = new ArrayList<String>() {
        {
            // Starts with the same entries that blockedPackages gets, then appends each map app
            // package followed by its named-process form. With the flag on, the list holds 3 + 6 =
            // 9 entries.
            addAll(Arrays.asList(!LSafety.enabled ? new String[] {
                                    "com.example.fakelocation"
                                }
                        : defaultBlockedPackages));
            // Baidu map
            add("com.baidu.BaiduMap");
            add("com.baidu.BaiduMap:MapCoreService");
            // Tencent
            add("com.tencent.map");
            add("com.tencent.map:mapservice");
            // Autonavi
            add("com.autonavi.minimap");
            add("com.autonavi.minimap:locationservice");
        }
    };

    /**
     * Declared final, so subclasses cannot override base-context attachment.
     */
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
