/*
 * Binder interface exposing a wrapped certificate-data object and an integer version.
 */
package account.parcel;

import android.os.IInterface;

import app.lifecycle.ObjectWrapper;

public interface CertData extends IInterface {

    ObjectWrapper getCertificateData();

    int getVersion();

}
