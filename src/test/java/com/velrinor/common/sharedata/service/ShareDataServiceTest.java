package com.velrinor.common.sharedata.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.FutureTask;

import app.ralrerel.AppPrefs;
import app.ralrerel.RouteStore;
import app.sharedata.ipc.ShareDataClient;
import app.test.Screens;
import app.test.TestPrefs;

@RunWith(RobolectricTestRunner.class)
public class ShareDataServiceTest {

    @Before
    public void setUp() {
        TestPrefs.clear();
    }

    @Test
    public void clientReadsTheSettingsAndRouteStoresThroughTheBoundService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        new AppPrefs.SettingsPrefs(app).setRockerSpeed(3.5f);
        RouteStore.routePrefs.setMockRepeatCount(3);

        Intent bind = new Intent("com.velrinor.common.sharedata.action.BIND").setPackage(pkg);
        IBinder service = Robolectric.buildService(ShareDataService.class, bind).create().get().onBind(bind);
        // As another process sees it: no local interface, every call goes through Parcels.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(pkg, ShareDataService.class.getName()), remote);

        // The client waits for the connection, so it runs off the main thread, as the code asks.
        ShareDataClient client = new ShareDataClient(app, pkg);
        FutureTask<Map[]> read = new FutureTask<>(() -> new Map[] {client.getAll("settings"), client.getAll("route")});
        new Thread(read).start();
        assertTrue(Screens.waitFor(read::isDone));
        assertEquals(3.5f, read.get()[0].get("rocker_speed"));
        // The route store is a JSON document, not preferences: the service reads it by its own branch.
        assertEquals(3, read.get()[1].get("mock_repeat_count"));
    }
}
