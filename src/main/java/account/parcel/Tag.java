/*
 * Empty marker interface that declares no methods.
 */
package account.parcel;

public interface Tag {}
