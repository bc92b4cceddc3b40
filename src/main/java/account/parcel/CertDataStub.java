/*
 * Handles incoming binder transactions for the certificate-data interface by casting itself to
 * CertDataHolder and answering from that holder. Code 1 replies with the certificate bytes wrapped
 * in an ObjectWrapper2, code 2 replies with the version integer, and any other code is not
 * handled.
 */
package account.parcel;

import android.os.Parcel;

import app.maps.model.internal.BinderStub;
import app.maps.model.internal.ParcelUtils;
import lib.client.platform.core.common.CertDataHolder;
import app.lifecycle.ObjectWrapper2;

/**
 * Binder stub that serves certificate data.
 */
public abstract class CertDataStub extends BinderStub implements CertData {

    public CertDataStub() {
        super("com.google.android.gms.common.internal.ICertData");
    }

    /**
     * Each handled reply writes the no-exception header before its payload, so the caller can
     * check for a remote exception before reading the value; returning false reports the code as
     * unhandled.
     */
    @Override
    public final boolean onTransactInternal(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1:
                final CertDataHolder thiz = (CertDataHolder) this;
                byte[] bytes = thiz.getCertificateBytes();
                ObjectWrapper2<byte[]> wrapper = new ObjectWrapper2<>(bytes);

                reply.writeNoException();
                ParcelUtils.writeRemoteWrapper(reply, wrapper);

                return true;
            case 2:
                int version = ((CertDataHolder) this).version;
                reply.writeNoException();
                reply.writeInt(version);

                return true;
            default:
                return false;
        }
    }

}
