package app.ui.dialog;

/**
 * Holds the Callback2 interface used when an app entry is saved.
 */
public class MockDialogs {

    /**
     * Notified once an edited app entry has been written back to the stored list.
     */
    public interface Callback2 {
        void onSaved();
    }

}
