/*
 * Passes named events to a shared, synchronized list of listeners. dispatch offers an event to
 * each listener in list order until one returns true. That listener takes the event, so it is
 * removed from pendingEvents and no later listener sees it. ExpandAppBarListener expands or
 * collapses an activity's app bar when the event name matches its own.
 */
package app.device.toolkit;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.common.app.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventDispatcher {
    public static List<EventListener> listeners = Collections.synchronizedList(new ArrayList<>());
    public static List<EventDispatcher.Event> pendingEvents = Collections.synchronizedList(new ArrayList<>());

    public static class Event {
        public String name;
        public Object[] args;

        public Event() {

        }
        public Event(String id, String name, String from, Object... args) {
            this.name = name;
            this.args = args;
        }

    }


    public interface EventListener {

        boolean handle(EventDispatcher.Event event);
    }

    public abstract static class ExpandAppBarListener implements EventDispatcher.EventListener {
        public String name;

        public ExpandAppBarListener(String name) {
            this.name = name;
        }

        @Override
        public boolean handle(EventDispatcher.Event event) {
            // Subclasses must also implement MainActivity.AppBarListener, because the cast below
            // needs it. args[0] must be a Boolean: true expands the bar and false collapses it.
            if (name.equals(event.name)) {
                // App bar of the activity that created this listener
                AppBarLayout appBarLayout = ((MainActivity.AppBarListener) this).activity().appBarLayout;
                if (appBarLayout != null) {
                    appBarLayout.setExpanded((Boolean) event.args[0]);
                }
            }
            // Always false, so later listeners still get the event.
            return false;
        }

    }



    public static void dispatch(EventDispatcher.Event event) {
        List<EventDispatcher.EventListener> snapshot;
        synchronized (listeners) {
            // Handlers run on this copy, outside the lock, so they can add or remove listeners
            // without a ConcurrentModificationException.
            snapshot = new ArrayList<>(listeners);
        }
        for (EventDispatcher.EventListener l : snapshot) {
            try {
                boolean taked = l.handle(event);
                if (taked) {
                    pendingEvents.remove(event);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
