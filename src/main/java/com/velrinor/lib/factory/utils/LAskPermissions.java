package com.velrinor.lib.factory.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions from any context. Permissions already held are not asked again;
 * when all are held the callback hears onGranted at once. Otherwise an invisible helper screen
 * shows the system request and closes, and the callback hears onGranted or onDenied with the
 * permissions refused. The callback may be null.
 */
public class LAskPermissions extends Activity {
    static final String EXTRA_PERMISSIONS = "l_ask_permissions";
    static final String EXTRA_CALLBACK_ID = "l_ask_callback_id";
    static final int REQUEST_CODE = 1;

    static final SparseArray<Callback> callbacks = new SparseArray<>();
    static int nextId;

    public static void askPermissions(Context context, String[] permissions, Callback callback) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        int id;
        synchronized (callbacks) {
            id = ++nextId;
            callbacks.put(id, callback);
        }
        Intent helper = new Intent(context, LAskPermissions.class);
        helper.putExtra(EXTRA_PERMISSIONS, missing.toArray(new String[0]));
        helper.putExtra(EXTRA_CALLBACK_ID, id);
        if (!(context instanceof Activity)) {
            helper.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(helper);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a re-creation the request is already showing; only its answer is awaited.
        if (savedInstanceState != null) {
            return;
        }
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        ActivityCompat.requestPermissions(this, permissions == null ? new String[0] : permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> denied = new ArrayList<>();
        String[] asked = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions.length == 0 && asked != null) {
            permissions = asked;
        }
        for (int i = 0; i < permissions.length; i++) {
            // A cancelled request comes back with no results; every permission then counts as refused.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        int id = getIntent().getIntExtra(EXTRA_CALLBACK_ID, 0);
        Callback callback;
        synchronized (callbacks) {
            callback = callbacks.get(id);
            callbacks.remove(id);
        }
        finish();
        if (callback == null) {
            return;
        }
        if (denied.isEmpty() && permissions.length > 0) {
            callback.onGranted();
        } else {
            callback.onDenied(denied);
        }
    }

    public interface Callback {
        void onGranted();

        void onDenied(List<String> denied);
    }
}
