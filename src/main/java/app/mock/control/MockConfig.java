package app.mock.control;

/**
 * Told by the route engine (fakelocation.manager.MockLocationProxy) when a route run has ended:
 * the last lap is done and the position is held at the route's end.
 */
public interface MockConfig {
    void onMockFinish();
}
