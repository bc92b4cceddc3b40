package com.velrinor.lib.factory.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An empty screen whose lifecycle is handed to a callback, so a caller without an activity of its
 * own (a dialog, a task) can show something in one. start keeps the callback as the pending one;
 * the next LOverrideActivity created takes it over, so dialogs are built in the callback's
 * onCreate with that activity as their context. A recreated LOverrideActivity keeps its callback.
 */
public class LOverrideActivity extends AppCompatActivity {
    public static Callback pendingCallback;

    public Callback callback;

    public static void start(Context context, Callback callback) {
        pendingCallback = callback;
        Intent intent = new Intent(context, LOverrideActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen recreated after a configuration change keeps the callback it had.
        callback = (Callback) getLastCustomNonConfigurationInstance();
        if (callback == null) {
            callback = pendingCallback;
            pendingCallback = null;
        }
        if (callback == null) {
            // Nothing to host, e.g. after the process was restarted.
            finish();
            return;
        }
        callback.onCreate(this, savedInstanceState);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return callback;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (callback != null) callback.onRestart(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (callback != null) callback.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (callback != null) callback.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (callback != null) callback.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (callback != null) callback.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback != null) callback.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callback != null) callback.onActivityResult(this, requestCode, resultCode, data);
    }

    public interface Callback {
        void onCreate(Activity activity, Bundle savedInstanceState);

        void onRestart(Activity activity);

        void onStart(Activity activity);

        void onResume(Activity activity);

        void onPause(Activity activity);

        void onStop(Activity activity);

        void onDestroy(Activity activity);

        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }
}
