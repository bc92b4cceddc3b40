package fakelocation.callback;

/**
 * A one-message callback: the login screens send the choice made ("phone", "email") to the
 * presenter that switches the shown fragment.
 */
public interface MessageListener {
    void onMessage(String msg);
}
