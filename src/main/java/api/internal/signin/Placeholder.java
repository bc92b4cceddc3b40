/*
 * Declares an empty final class with no members or behavior.
 */
package api.internal.signin;

public final class Placeholder {}
