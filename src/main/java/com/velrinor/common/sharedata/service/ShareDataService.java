/*
 * Binds clients to a ShareDataStub whose getAll returns stored key-value data for a type name.
 * Type "route" reloads the shared RouteStore.routePrefs and hands back its inner map. Any other
 * type opens a PreferenceStore named by that type on the application context and returns all its
 * entries.
 */
package com.velrinor.common.sharedata.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

import app.sharedata.ipc.ShareDataInterface;
import app.storage.PreferenceStore;
import app.ralrerel.RouteStore;

public class ShareDataService extends Service {
	
	@Override
	public IBinder onBind(Intent intent) {
		return new ShareDataInterface.ShareDataStub() {
			@Override
			public Map getAll(String type) {
				if ("route".equals(type)) {
					RouteStore.RoutePrefs routeStore = RouteStore.routePrefs;
					routeStore.load();
					return routeStore.json.getInnerMap();
				}
				
				return new PreferenceStore(getApplicationContext(), type).getAll();
			}
			
			@Override
			public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				return super.onTransact(code, data, reply, flags);
			}
		};
	}
	
}
