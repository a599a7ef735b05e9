/*
 * Plugin entry point. Enabling it registers the chest and sign listener, binds the command named
 * after the plugin to LootCommand, and creates the plugin folder with the default config.
 * Disabling it empties the shared cooldown map.
 */
package me.drameria.bukkit.loot;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Loot extends JavaPlugin {
	
	@Override
	public void onEnable () {
		PluginManager pm = getServer().getPluginManager();
		
		pm.registerEvents(new LootListener(), this);
		
		logMessage("Enabled.");
		
		// The command name is the plugin name in lower case, so it must be declared in the plugin
		// description, or getCommand returns null here.
		getCommand(LootField.getName().toLowerCase()).setExecutor(new LootCommand(this));
		
		try {
			createFiles();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void onDisable () {
		// The server cancels this plugin's countdowns, so the chests they held are released.
		LootListener.lootChests.clear();
		logMessage("Disabled.");
	}
	
	public static void logMessage (String msg) {
		try {	
			Bukkit.getConsoleSender().sendMessage("[" + LootField.getName() + "] " + msg);
		} catch (NullPointerException e) {
			// Falls back to the server logger when the console sender cannot be reached.
			Logger.getLogger("Minecraft").info("[" + LootField.getName() + "] " + msg);
		}
	}
	
	private void createFiles () throws IOException {
		File dir = new File("plugins/" + LootField.getName());
		
		dir.mkdir();
		// saveDefaultConfig leaves an existing config.yml untouched.
		saveDefaultConfig();
	}
}
