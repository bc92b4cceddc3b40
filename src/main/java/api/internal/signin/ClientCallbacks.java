/*
 * Empty marker interface; other code casts its instances to ResultListener before use.
 */
package api.internal.signin;

public interface ClientCallbacks {}
