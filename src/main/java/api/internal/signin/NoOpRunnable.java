/*
 * Stateless Runnable with an empty run, shared through a single INSTANCE.
 */
package api.internal.signin;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final void run() {}
}
