/*
 * Abstract API call that adds, for each request context, an availability flag and the features the
 * call requires, on top of ApiMethod's int code.
 */
package api.internal.signin;

import com.google.android.gms.common.Feature;

public abstract class FeatureCheckedCall extends ApiMethod {
    public FeatureCheckedCall(int i) {
        super(i);
    }

    public abstract boolean isAvailableFor(RequestContext<?> requestContext);

    public abstract Feature[] getRequiredFeatures(RequestContext<?> requestContext);
}
