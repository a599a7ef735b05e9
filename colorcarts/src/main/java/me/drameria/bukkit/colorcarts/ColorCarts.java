/*
 * Plugin entry point that wires everything up on enable: it registers the vehicle and block
 * listeners, both built when this object is created, then loads configuration, then binds the
 * command executor.
 */
package me.drameria.bukkit.colorcarts;

import me.drameria.bukkit.utilities.BukkitPlugin;

import org.bukkit.plugin.PluginManager;

public class ColorCarts extends BukkitPlugin {

    private ColorCartsVehicleListener vehicleListener = new ColorCartsVehicleListener(this);

    private ColorCartsBlockListener blockListener = new ColorCartsBlockListener(this);

    @Override
    public void enable() {
        final PluginManager pm = getServer().getPluginManager();

        pm.registerEvents(vehicleListener, this);
        pm.registerEvents(blockListener, this);

        createFiles();

        getCommand("ColorCarts").setExecutor(new ColorCartsCommand(this));
    }

    public void disable() {
    }

    /**
     * The default config file is written before ColorCartsField loads configurations, so loading
     * finds a file on first start.
     */
    private void createFiles() {
        saveDefaultConfig();
        ColorCartsField.loadAllConfigurations();
    }
}
