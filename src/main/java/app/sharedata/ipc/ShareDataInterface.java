/*
 * Binder contract for reading another process's preference stores. Proxy runs in the caller: it
 * writes the interface token and store name into a Parcel, transacts code 1, then reads the
 * exception slot and a map. ShareDataStub runs in the service: onTransact checks the token, reads
 * arguments in the same order and writes a no-exception marker before each value; getAll goes to
 * the subclass, while codes 2 to 6 read values straight from the hosting app's PreferenceStore.
 */
package app.sharedata.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.core.main.application.AppContextProvider;

import app.storage.PreferenceStore;

import java.util.Map;

public interface ShareDataInterface extends IInterface {

    abstract class ShareDataStub extends Binder implements ShareDataInterface {

        /**
         * Both sides must use this exact descriptor: Proxy writes it as the interface token and
         * enforceInterface throws on any transaction carrying another.
         */
        static final String DESCRIPTOR = "com.velrinor.common.sharedata.IShareDataAidlInterface";
        /**
         * These numbers are the wire contract, so client and service must agree on each one; only
         * code 1 has a Proxy method.
         */
        private static final int TRANSACTION_getAll = 1;
        private static final int TRANSACTION_getString = 2;
        private static final int TRANSACTION_getInt = 3;
        private static final int TRANSACTION_getLong = 4;
        private static final int TRANSACTION_getFloat = 5;
        private static final int TRANSACTION_getBoolean = 6;

        public ShareDataStub() {
            // Registering the descriptor lets queryLocalInterface hand this object back to callers
            // in the same process, so they skip Parcels.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String storeName;
            String key;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getAll:
                    data.enforceInterface(DESCRIPTOR);
                    storeName = data.readString();
                    Map _result = getAll(storeName);
                    // The no-exception marker goes first because Proxy calls readException before
                    // readHashMap.
                    reply.writeNoException();
                    reply.writeMap(_result);
                    return true;
                case TRANSACTION_getString:
                    data.enforceInterface(DESCRIPTOR);
                    storeName = data.readString();
                    // Unlike the numeric codes, no default follows the key, so a missing key is
                    // answered with null.
                    key = data.readString();
                    // values are read from the hosting service's preference store
                    String _str = new PreferenceStore(AppContextProvider.getAppContext(), storeName).prefs
                            .getString(key, null);
                    reply.writeNoException();
                    reply.writeString(_str);
                    return true;
                case TRANSACTION_getInt:
                    data.enforceInterface(DESCRIPTOR);
                    storeName = data.readString();
                    key = data.readString();
                    // The caller's default travels after the key and is echoed back when the key
                    // is absent; for example, a missing key sent with default 5 replies 5.
                    int _num = data.readInt();
                    int _sint = new PreferenceStore(AppContextProvider.getAppContext(), storeName).prefs
                            .getInt(key, _num);
                    reply.writeNoException();
                    reply.writeInt(_sint);
                    return true;
                case TRANSACTION_getLong:
                    data.enforceInterface(DESCRIPTOR);
                    storeName = data.readString();
                    key = data.readString();
                    long _lnum = data.readLong();
                    long _long = new PreferenceStore(AppContextProvider.getAppContext(), storeName).prefs
                            .getLong(key, _lnum);
                    reply.writeNoException();
                    reply.writeLong(_long);
                    return true;
                case TRANSACTION_getFloat:
                    data.enforceInterface(DESCRIPTOR);
                    storeName = data.readString();
                    key = data.readString();
                    float _fnum = data.readFloat();
                    float _float = new PreferenceStore(AppContextProvider.getAppContext(), storeName).prefs
                            .getFloat(key, _fnum);
                    reply.writeNoException();
                    reply.writeFloat(_float);
                    return true;
                case TRANSACTION_getBoolean:
                    data.enforceInterface(DESCRIPTOR);
                    storeName = data.readString();
                    key = data.readString();
                    // Booleans travel as ints: any non-zero default reads as true, and the reply
                    // sends 1 or 0, so a default written as 2 for a missing key comes back as 1.
                    boolean _bnum = (0 != data.readInt());
                    boolean _bool = new PreferenceStore(AppContextProvider.getAppContext(), storeName).prefs
                            .getBoolean(key, _bnum);
                    reply.writeNoException();
                    reply.writeInt(_bool ? 1 : 0);
                    return true;
                default:
                    break;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller-side stub that wraps the remote IBinder and turns getAll into a transaction.
         */
        public static class Proxy implements ShareDataInterface {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Map getAll(String storeName) throws RemoteException {
                // Both Parcels come from the pool and are recycled in finally, so they are
                // returned even if transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Map result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(storeName);
                    if (!remote.transact(TRANSACTION_getAll, data, reply, DEFAULT_FLAGS)) {
                        int defaultFlags = ShareDataStub.DEFAULT_FLAGS;
                    }
                    // Rethrows an exception the service wrote in place of the no-exception marker,
                    // before any map is read.
                    reply.readException();
                    // This class's loader is used to resolve the classes of any Parcelable values
                    // in the map.
                    result = reply.readHashMap(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

        }

        /**
         * Zero flags make transact a blocking two-way call that waits for the reply.
         */
        public static final int DEFAULT_FLAGS = 0;
    }

    /**
     * Only operation exposed to Java callers; the service subclass supplies it, and Proxy and
     * ShareDataClient forward to it.
     */
    Map getAll(String storeName) throws RemoteException;

}
