// Stand-in (stubs/) for Bukkit's BukkitRunnable: a task run on the server thread after some ticks, once or
// repeatedly.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    public void runTaskLater(JavaPlugin plugin, long delay) {
        plugin.getServer().runTaskLater(this, delay);
    }

    /** Runs the task after the delay and then every period ticks, until it is cancelled. */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        plugin.getServer().runTaskTimer(this, delay, period);
    }

    public void cancel() {
        Bukkit.getServer().cancelTask(this);
    }
}
