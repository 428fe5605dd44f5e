/*
 * An immutable event carrying a code and a flag. post sends a new one to the default EventBus,
 * where StateBus subscribers receive it.
 */
package app.core.main.state;

import org.greenrobot.eventbus.EventBus;

/**
 * A state change posted on the event bus: what changed (3 = music on/off) and its new value.
 */
public class StateBus {
    public final int what;
    public final boolean value;

    public StateBus(int what, boolean value) {
        this.what = what;
        this.value = value;
    }

    public static void post(int what, boolean value) {
        EventBus.getDefault().post(new StateBus(what, value));
    }
}
