package lib.client.platform.core.common;

import java.util.Arrays;

import account.parcel.CertDataStub;
import app.lifecycle.ObjectWrapper;
import app.lifecycle.ObjectWrapper2;

/**
 * Certificate data served through CertDataStub: the certificate's bytes (transaction 1) and
 * version, the hash of the bytes (transaction 2).
 */
public abstract class CertDataHolder extends CertDataStub {
    public final int version;

    protected CertDataHolder(byte[] certificateBytes) {
        this.version = Arrays.hashCode(certificateBytes);
    }

    public abstract byte[] getCertificateBytes();

    @Override
    public ObjectWrapper getCertificateData() {
        return new ObjectWrapper2<>(getCertificateBytes());
    }

    @Override
    public int getVersion() {
        return version;
    }
}
