/*
 * TaskApiCall that carries a Builder; TaskApiMethod.executeSafely casts its method to this type
 * and invokes the builder's execute with the client and completion source.
 */
package api.internal.signin;

import com.google.android.gms.common.Feature;

public final class RegisterCallWithFeatures extends TaskApiCall {
    public final TaskApiCall.Builder builder;

    public RegisterCallWithFeatures(TaskApiCall.Builder builder, Feature[] features, boolean autoResolve, int requestCode) {
        super(features, autoResolve, requestCode);
        this.builder = builder;
    }
}
