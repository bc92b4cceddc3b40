/*
 * Immutable bundle of the account, requested scopes, package and class names and sign-in options
 * handed to service clients, with allScopes derived as a read-only copy of scopes. The constructor
 * stores an empty optional-API map and a null anchorView whatever is passed, and Builder fills the
 * remaining arguments with fixed defaults.
 */
package account.parcel;

import android.accounts.Account;
import android.view.View;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.signin.SignInOptions;
import androidx.collection.ArraySet;

public final class ConnectionOptions
{
    @Nullable
    public final Account account;
    public final Set<Scope> scopes;
    public final String packageName, className;
    public final Set<Scope> allScopes;
    public final SignInOptions connectionHost;
    @Nullable
    public final View anchorView;
    public final Map<Api<?>, Placeholder> optionalApis;
    public Integer requestCode;

    public ConnectionOptions(@Nullable Account account, Set<Scope> scopes, Map<Api<?>, Placeholder> optionalApis,
            int requestCode,
            @Nullable View anchorView, String packageName, String className, @Nullable SignInOptions connectionHost)
    {
        this.account = account;
        // A null set becomes an empty set; otherwise this is a read-only view, so later changes to
        // the caller's set still show through here.
        this.scopes = scopes == null ? Collections.emptySet() : Collections.unmodifiableSet(scopes);
        this.optionalApis = Collections.emptyMap();
        this.anchorView = null;
        this.packageName = packageName;
        this.className = className;
        this.connectionHost = connectionHost;

        // allScopes is a separate copy, so unlike scopes it does not follow later changes to the
        // caller's set.
        Set<Scope> allScopes = new HashSet<>(this.scopes);

        // optional APIs are never kept, so this loop does not run
        for (Placeholder optionalApi : this.optionalApis.values()) {
            Objects.requireNonNull(optionalApi);
            allScopes.addAll(null);
        }
        this.allScopes = Collections.unmodifiableSet(allScopes);
    }

    public static final class Builder {
        @Nullable
        public Account account;
        public ArraySet<Scope> scopeSet;
        public String packageName;
        public String className;
        
        public ConnectionOptions build() {
            // An unset scopeSet reaches the constructor as null and yields empty scopes.
            return new ConnectionOptions(this.account, this.scopeSet, null, 0, null, this.packageName, this.className, SignInOptions.DEFAULT);
        }
    }
}
