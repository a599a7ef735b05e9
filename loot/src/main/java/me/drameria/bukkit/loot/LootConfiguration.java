/*
 * Static accessors over plugins/<name>/config.yml, loaded once when the class is first used and
 * replaced by reload. Loot lists are top-level sections keyed by list name, holding items,
 * detailed, enchant and inheritance. A worlds section maps each world name to its lists and time.
 */
package me.drameria.bukkit.loot;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class LootConfiguration {
	private static FileConfiguration settingsConfiguration = loadConfiguration("config.yml");
	
	/**
	 * Paths are relative to the server's working directory, the same folder Loot creates.
	 */
	public static File loadFile (String url) {
		return new File("plugins/" + LootField.getName() + "/" + url);
	}
	
	public static FileConfiguration loadConfiguration (String url) {
		return YamlConfiguration.loadConfiguration(loadFile(url));
	}
	
	public static void saveConfig (FileConfiguration config, File file) {
		if (config == null || file == null) return;
		
		try {
			config.save(file);
		} catch (IOException ex) {
			Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE,
					"[" + LootField.getName() + "] Could not save config to " + file, ex);
		}
	}
	
	/**
	 * A missing flag is written as false and saved at once, so every permission category starts
	 * out disabled. For example, type "command" reads settings.enable_command_permissions.
	 */
	public static boolean getPermissions (String type) {
		if (!settingsConfiguration.isSet("settings.enable_" + type + "_permissions")) {
			settingsConfiguration.set("settings.enable_" + type + "_permissions", false);
			saveConfig(settingsConfiguration, loadFile("config.yml"));
		}
		
		return settingsConfiguration.getBoolean("settings.enable_" + type + "_permissions");
	}
	
	public static List<String> getItemListRandom (String list) {
		return settingsConfiguration.getStringList(list + ".items");
	}

	public static List<String> getWorlds () {
		try {
			// With no worlds section getConfigurationSection returns null, which is turned into a
			// null result that callers check before use.
			Set<String> keys = settingsConfiguration.getConfigurationSection("worlds").getKeys(false);
			return new ArrayList<String>(keys);
		} catch (NullPointerException e) {
			return null;
		}
	}
	
	public static List<String> getWorldLists (String world) {
		return settingsConfiguration.getStringList("worlds." + world + ".lists");
	}
	
	public static int getWorldTime (String world) {
		return settingsConfiguration.getInt("worlds." + world + ".time");
	}
	
	public static List<String> getItemList (String list) {
		// The keys of a list's items section are its item names.
		Set<String> keys = settingsConfiguration.getConfigurationSection(list + ".items").getKeys(false);
		return new ArrayList<String>(keys);
	}

	public static boolean getListType (String list) {
		return settingsConfiguration.getBoolean(list + ".detailed");
	}

	public static boolean getEnchantItems (String list) {
		return settingsConfiguration.getBoolean(list + ".enchant");
	}

	public static String getInheritance (String list) {
		return settingsConfiguration.getString(list + ".inheritance");
	}
	
	public static int[] getItemAmount (String list, String item) {
		// The spawn value is "chance,amount", where amount is one number or a min-max range. For
		// example, "25,1-3" yields {1, 3} and "25,2" yields {2}.
		String[] properties = settingsConfiguration.getString(list + ".items." + item + ".spawn").split(",");
		String[] stringAmount = properties[1].split("-");
		int[] amount = new int[stringAmount.length];
		
		for (int i=0; i<amount.length; i+=1) {
			amount[i] = Integer.parseInt(stringAmount[i]);
		}
		
		return amount;
	}
	
	public static int getItemChance (String list, String item) {
		String[] properties = settingsConfiguration.getString(list + ".items." + item + ".spawn").split(",");
		// The chance is the first comma field, so "25,1-3" gives 25.
		return Integer.parseInt(properties[0]);
	}
	
	public static List<String> getEffects (String list, String item) {
		return settingsConfiguration.getStringList(list + ".items." + item + ".effects");
	}
	
	/**
	 * This replaces the shared configuration object, so values set in memory but not saved are
	 * dropped.
	 */
	public static void reload () {
		settingsConfiguration = loadConfiguration("config.yml");
	}
}
