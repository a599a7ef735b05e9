package me.drameria.bukkit.utilities;

import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * A plugin whose enabling and disabling are handed on to enable() and disable(), and logged.
 */
public abstract class BukkitPlugin extends JavaPlugin {

    private static Logger log = Logger.getLogger("Minecraft");

    @Override
    public void onEnable() {
        enable();
        logMessage("Enabled.");
    }

    @Override
    public void onDisable() {
        disable();
        logMessage("Disabled.");
    }

    public abstract void enable();

    public abstract void disable();

    /**
     * Logs the message with the plugin's name in front, as "[Name] message".
     */
    public void logMessage(String msg) {
        log.info("[" + getDescription().getName() + "] " + msg);
    }
}
