package app.location.callback;

/**
 * Singly linked chain of removals run head first. next is null at the tail.
 */
public final class ChainedTask {
    public final LocationClient dispatcher;
    public final ListenerBase state;
    public final LocationCallback result;
    public final ChainedTask next;

    public ChainedTask(LocationClient dispatcher, ListenerBase state, LocationCallback notifier, ChainedTask next) {
        this.dispatcher = dispatcher;
        this.state = state;
        this.result = notifier;
        this.next = next;
    }

    /**
     * Each link marks its registration inactive before removing its callback. A long chain recurses once per
     * link.
     */
    public final void run() {
        LocationClient dispatcher2 = dispatcher;
        ListenerBase registration2 = state;
        LocationCallback locationResult = result;
        ChainedTask chainedTask2 = next;
        registration2.active = false;
        dispatcher2.removeLocationUpdates(locationResult);
        if (chainedTask2 != null) {
            chainedTask2.run();
        }
    }
}
