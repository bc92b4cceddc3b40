/*
 * Empty final class that declares no fields or methods of its own.
 */
package account.parcel;

public final class Placeholder {
}
