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

/**
 * Static access to the plugin's name, version and config.yml, all resolved under plugins/<name>/.
 */
public class LootField {

	private static String pluginName = "Loot";
	private static String pluginVersion = "2.2.0";
	/**
	 * Loaded as soon as the class initialises, which can be before the default config is saved;
	 * reload() replaces it.
	 */
	private static FileConfiguration settingsConfiguration = loadConfiguration("config.yml");

	/*
	 * loadFile()
	 * acquires a file based on the file path given
	 */
	public static File loadFile(String url) {
		return new File("plugins/" + pluginName + "/" + url);
	}

	/*
	 * loadConfiguration()
	 * acquires a configuration based on the file path given
	 */
	public static FileConfiguration loadConfiguration(String url) {
		return YamlConfiguration.loadConfiguration(new File("plugins/" + pluginName + "/" + url));
	}

	/*
	 * saveConfig()
	 * Saves a file configuration
	 */
	public void saveConfig(FileConfiguration config, File file) {
		if ((config == null) || (file == null)) {
			return;
		}
		try {
			config.save(file);
		} catch (IOException ex) {
			Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE,
					"[" + pluginName + "] Could not save config to " + file, ex);
		}
	}

	/*
	 * getName()
	 * gets the plugin's name
	 */
	public static String getName() {
		return LootField.pluginName;
	}

	/*
	 * getVersion()
	 * gets the plugin's version
	 */
	public static String getVersion() {
		return LootField.pluginVersion;
	}

	/*
	 * Returns the list of items loot list
	 */
	public static List<String> getItemListRandom(String list) {
		// Simple lists keep each item as one string in an "items" list, unlike the keyed section
		// read by getItemList.
		return settingsConfiguration.getStringList(list + ".items");
	}

	/*
	 * Returns a list of worlds from the configuration
	 */
	public static List<String> getWorlds() {
		Set<String> keys = settingsConfiguration.getConfigurationSection("worlds").getKeys(false);
		return new ArrayList<String>(keys);
	}

	/*
	 * Returns the list of loot lists based on the world
	 */
	public static List<String> getWorldLists(String world) {
		return settingsConfiguration.getStringList("worlds." + world + ".lists");
	}

	/*
	 * Returns the time for chests based on the world
	 */
	public static int getWorldTime(String world) {
		// Cooldown in minutes, counted down by the task in Loot; 0 if the node is missing.
		return settingsConfiguration.getInt("worlds." + world + ".time");
	}

	/*
	 * Returns the contents of a list
	 * as a list of strings
	 */
	public static List<String> getItemList(String list) {
		// Detailed lists use "items" as a section; each key is a material name or ID with its own
		// spawn and effects nodes.
		Set<String> keys = settingsConfiguration.getConfigurationSection(list+".items").getKeys(false);
		return new ArrayList<String>(keys);
	}

	/*
	 * Returns the type of list based on the value of
	 * the detailed node
	 */
	public static boolean getListType(String list) {
		// True marks a detailed list; a missing node reads as false, meaning simple.
		return settingsConfiguration.getBoolean(list + ".detailed");
	}

	/*
	 * Returns whether or not items from the given
	 * list can be enchanted.
	 */
	public static boolean getEnchantItems(String list) {
		return settingsConfiguration.getBoolean(list + ".enchant");
	}

	/*
	 * Gets the listed inheritance list
	 */
	public static String getInheritance(String list) {
		// Null when the list names no parent, which ends the inheritance chain.
		return settingsConfiguration.getString(list + ".inheritance");
	}

	/*
	 * Returns the item amount range ("min-max") from the
	 * second part of the item's spawn entry as an int array
	 */
	public static int[] getItemAmount(String list, String item) {
		// The spawn node reads "chance,min-max". For "30,2-5" this returns {2, 5}.
		String[] properties = settingsConfiguration.getString(list + ".items." + item + ".spawn").split(",");
		String[] stringAmount = properties[1].split("-");
		int[] amount = new int[stringAmount.length];
		for(int i = 0; i < amount.length; i++) {
			amount[i] = Integer.parseInt(stringAmount[i]);
		}
		return amount;
	}

	/*
	 * Gets the percent chance of the item to spawn
	 */
	public static int getItemChance(String list, String item) {
		String[] properties = settingsConfiguration.getString(list + ".items." + item + ".spawn").split(",");
		// For "30,2-5" this returns 30, the percent before any inheritance multiplier.
		return Integer.parseInt(properties[0]);
	}

	/*
	 * Gets the effects listed in the loot list
	 */
	public static List<String> getEffects(String list, String item) {
		return settingsConfiguration.getStringList(list + ".items." + item + ".effects");
	}
	
	/*
	 * Reloads the plugin's configuration
	 */
	public static void reload() {
		settingsConfiguration = loadConfiguration("config.yml");
	}

}
