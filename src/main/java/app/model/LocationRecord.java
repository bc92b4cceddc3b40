/*
 * Declares no members of its own, so it behaves exactly like LocationRecordBase.
 */
package app.model;

public class LocationRecord extends LocationRecordBase {
}
