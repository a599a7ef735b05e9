// Stand-in (stubs/) for Bukkit's Event; every event here can be cancelled, and the server acts on that
// afterwards.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
