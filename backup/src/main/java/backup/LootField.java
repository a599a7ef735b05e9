/*
 * Holds the plugin's name and version and the parsed config.yml from the plugin's data folder.
 * Other classes read item lists and inheritance names from it by list name. The configuration is a
 * static field that is loaded on first use of the class and replaced wholesale by reload(). Paths
 * are built relative to the server's working directory rather than the plugin's data folder
 * object.
 */
package backup;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class LootField {
	private static String pluginName = "Loot";
	private static String pluginVersion = "1.0";
	
	/**
	 * A config.yml that doesn't exist yet gives an empty configuration here, so lookups find no
	 * keys until reload() runs.
	 */
	private static FileConfiguration settingsConfiguration = loadConfiguration("config.yml");
	
	//////////////////////////////
	///// File Saving/Loading ////
	//////////////////////////////
	
	/*
	 * Loads file as of config name specified in this class.
	 */
	public static File loadFile(String url) {
		// For example, "a.yml" gives plugins/Loot/a.yml.
		return new File("plugins/" + pluginName + "/" + url);
	}
	
	/*
	 * Loads config as of name specified in this class.
	 */
	public static FileConfiguration loadConfiguration(String url) {
		return YamlConfiguration.loadConfiguration(new File("plugins/" + pluginName + "/" + url));
	}
	
	/*
	 * Saves specified config to a file
	 */
	public void saveConfig(FileConfiguration config, File file) {
    	// A null config or file skips saving without any message.
    	if (config == null || file == null) {
            return;
        }

        try {
            config.save(file);
        } catch (IOException ex) {
            // Save failures are logged, not thrown, so callers can't tell whether the write
            // worked.
            Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE, "[" + pluginName + "] Could not save config to " + file, ex);
        }
    }
	
	////////////////////
	///// Plugin ///////
	////////////////////
	
	public static String getName() {
		return pluginName;
	}
	
	public static String getVersion() {
		return pluginVersion;
	}
	
	////////////////////
    ///// Config ///////
	////////////////////
	
	public static List<String> getItemList(String list) {
		// For list "tier1" this reads "tier1.items". An unknown list gives an empty list, so the
		// chest gets no items from it.
		return settingsConfiguration.getStringList(list + ".items");
	}
	
	public static String getInheritance(String list) {
		// Returns null when the list has no inheritance key, and that null ends the inheritance
		// chain in getContents.
		return settingsConfiguration.getString(list + ".inheritance");
	}
	
	/*
	 * Reloads config file.
	 */
	public static void reload() {
		settingsConfiguration = loadConfiguration("config.yml");
	}
}
