package com.velrinor.lib.factory.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

/**
 * An invisible helper screen that starts an intent for a result on behalf of any context and hands
 * the result to a callback, then closes. A result with data goes to onResult (whatever its code);
 * a result without data, or an intent that cannot be started, goes to onCancel.
 */
public class LResultActivity extends Activity {
    static final String EXTRA_INTENT = "l_result_intent";
    static final String EXTRA_CALLBACK_ID = "l_result_callback_id";
    static final int REQUEST_CODE = 1;

    static final SparseArray<ResultCallback> callbacks = new SparseArray<>();
    static int nextId;

    public static void startForResult(Context context, Intent intent, ResultCallback callback) {
        int id;
        synchronized (callbacks) {
            id = ++nextId;
            callbacks.put(id, callback);
        }
        Intent helper = new Intent(context, LResultActivity.class);
        helper.putExtra(EXTRA_INTENT, intent);
        helper.putExtra(EXTRA_CALLBACK_ID, id);
        if (!(context instanceof Activity)) {
            helper.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(helper);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a re-creation the request is already running; only its result is awaited.
        if (savedInstanceState != null) {
            return;
        }
        Intent target = getIntent().getParcelableExtra(EXTRA_INTENT);
        try {
            startActivityForResult(target, REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            deliver(RESULT_CANCELED, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            deliver(resultCode, data);
        }
    }

    private void deliver(int resultCode, Intent data) {
        int id = getIntent().getIntExtra(EXTRA_CALLBACK_ID, 0);
        ResultCallback callback;
        synchronized (callbacks) {
            callback = callbacks.get(id);
            callbacks.remove(id);
        }
        finish();
        if (callback == null) {
            return;
        }
        if (data == null) {
            callback.onCancel();
        } else {
            callback.onResult(resultCode, data);
        }
    }

    public interface ResultCallback {
        void onResult(int resultCode, Intent data);

        void onCancel();
    }
}
