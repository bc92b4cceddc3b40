/*
 * Empty marker interface that declares no methods and holds no state.
 */
package app.ui.dialog;

public interface CaptureHook {}
