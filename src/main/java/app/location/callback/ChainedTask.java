package app.location.callback;

/**
 * Singly linked chain of deliveries run head first. next is null at the tail.
 */
public final class ChainedTask {
    public final LocationDispatcher dispatcher;
    public final ListenerBase state;
    public final LocationCallback result;
    public final ChainedTask next;

    public ChainedTask(LocationDispatcher dispatcher, ListenerBase state, LocationCallback notifier, ChainedTask next) {
        this.dispatcher = dispatcher;
        this.state = state;
        this.result = notifier;
        this.next = next;
    }

    /**
     * Each link marks its registration inactive before delivering. A long chain recurses once per
     * link.
     */
    public final void run() {
        LocationDispatcher dispatcher2 = dispatcher;
        ListenerBase registration2 = state;
        LocationCallback locationResult = result;
        ChainedTask chainedTask2 = next;
        registration2.active = false;
        dispatcher2.deliver(locationResult);
        if (chainedTask2 != null) {
            chainedTask2.run();
        }
    }
}
