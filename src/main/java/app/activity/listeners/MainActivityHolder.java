/*
 * Sync listener that only holds the main activity passed in through the constructor.
 */
package app.activity.listeners;

import com.tencent.common.app.activity.MainActivity;

import app.location.capture.UserInfoSync;

/**
 * 主活动持有者
 */
public class MainActivityHolder implements UserInfoSync.SyncListener {
    public final MainActivity activity;

    public MainActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
