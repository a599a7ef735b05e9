/*
 * Plugin entry point: on enable it asks the Bukkit services manager for an Economy provider and
 * stores it in a shared static field. Only when one is found does it register the listener, bind
 * the value command to a ValueCommand, create the plugin folder and default config, and load the
 * configurations through ValueField. With no provider it disables itself and stops.
 */
package me.drameria.bukkit.value;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Value extends JavaPlugin {
	// Minecraft logging integration to log message
	private static Logger log = Logger.getLogger("Minecraft");

	public final ValueListener listener = new ValueListener();

	/**
	 * Read by ValueCommand's static methods; it stays null until setupEconomy finds a provider.
	 */
	public static Economy economy = null;

	@Override
	public void onEnable() {
		PluginManager pm = getServer().getPluginManager();

		if (setupEconomy()) {
			pm.registerEvents(listener, this);
			logMessage("Enabled.");
		} else {
			logMessage("You need an economy plugin.");
			// Returning here skips command registration and file creation when no economy exists.
			this.setEnabled(false);
			return;
		}

		// register command's executor
		getCommand("value").setExecutor(new ValueCommand(this));

		try {
			createFiles();
		} catch (IOException e) {
			// A failure is only printed, and the plugin stays enabled.
			e.printStackTrace();
		}
	}

	@Override
	public void onDisable() {
		logMessage("Disabled.");
	}

	// when log message is called, add pluginName to it and log it
	public static void logMessage(String msg) {
		log.info("[" + ValueField.getName() + "] " + msg);
	}

	// create system files
	private void createFiles() throws IOException {
		// make Value folder
		new File("plugins/" + ValueField.getName()).mkdir();

		// create configuration file
		this.saveDefaultConfig();
		
		// load configuration
		ValueField.loadAllConfigurations();
	}
	
	private Boolean setupEconomy() {
	    RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
	    if (economyProvider != null) {
	        economy = economyProvider.getProvider();
	    }
	    return (economy != null);
	}
}
