/*
 * Marker interface with no members; it bounds the delegate type parameters.
 */
package app.lifecycle;

public interface Delegate {}
