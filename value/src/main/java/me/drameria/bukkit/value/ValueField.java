/*
 * Static helpers shared across the plugin: they build paths under plugins/<plugin name>/, load and
 * save YAML configurations, check and report permissions, prefix chat messages, and read and write
 * prices in config.yml. The plugin name comes from the description of the plugin registered as
 * "Value", fetched once when the class initializes. settingsConfiguration is shared state set by
 * loadAllConfigurations. Every price getter and setter dereferences it, so they throw
 * NullPointerException until that method has run.
 */
package me.drameria.bukkit.value;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class ValueField {

    /**
     * Resolved once at class initialization, so the "Value" plugin must already be registered when
     * this class is first used. The name it provides feeds file paths, permission nodes and
     * message prefixes.
     */
    private static PluginDescriptionFile pdf = Bukkit.getPluginManager().getPlugin("Value").getDescription();
    private static FileConfiguration settingsConfiguration;

    public static final String clrSpc = ChatColor.WHITE.toString();
    public static final String clrReq = ChatColor.GREEN.toString();
    public static final String clrOpt = ChatColor.DARK_GREEN.toString();
    public static final String clrDesc = ChatColor.WHITE.toString();
    public static final String clrHead = ChatColor.YELLOW.toString();
    public static final String clrErr = ChatColor.RED.toString();

    public static File loadFile(String url) {
        // The path is relative to the working directory. With plugin name "Value", "config.yml"
        // becomes plugins/Value/config.yml.
        return new File("plugins/" + ValueField.getName() + "/" + url);
    }
    
    public static FileConfiguration loadConfiguration(String url) {
        return YamlConfiguration.loadConfiguration(loadFile(url));
    }

    public static FileConfiguration loadExternalConfiguration(String url) {
        // Unlike loadConfiguration, the path is used exactly as given, not placed under the plugin
        // folder.
        return YamlConfiguration.loadConfiguration(new File(url));
    }

    public static void saveConfig(FileConfiguration config, File file) {
        // A null config or file makes this a silent no-op.
        if (config == null || file == null) {
            return;
        }
        
        try {
            config.save(file);
        } catch (IOException ex) {
            // Failures are only logged at SEVERE, not rethrown, so callers cannot tell that the
            // save failed.
            Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE, "[" + ValueField.getName() + "] Could not save config to " + file, ex);
        }
    }

    public static void loadAllConfigurations() {
        // Replaces the shared configuration that all price methods read.
        settingsConfiguration = loadConfiguration("config.yml");
        Value.logMessage("Loaded configuration files.");
    }

    public static String getName() {
        return pdf.getName();
    }
    
    public static String getVersion() {
        return pdf.getVersion();
    }

    public static boolean hasPermission(CommandSender player, String permission, boolean message) {
        // The node is the lower-cased plugin name plus the suffix. For example, plugin "Value"
        // with "trade.sell" gives "value.trade.sell". A denial messages the player when message is true.
        if (player.hasPermission(ValueField.getName().toLowerCase() + "." + permission)) {
            return true;
        } else {
            if (message) {
                sendMessage(player, ValueField.clrErr + "You need the following permission to do that:");
                sendMessage(player, ValueField.clrSpc + ValueField.getName().toLowerCase() + "." + permission);
            }
            return false;
        }
    }
    
        
    public static void sendMessage(CommandSender player, String message) {
        // Messages come out as "[Value] " in yellow, followed by the text in white.
        player.sendMessage(clrHead + "[" + getName() + "] " + clrDesc + message); 
    }
    
    /*
     * Prices below this line
     */
    
    // Crafting
    public static double getCraftingPercentage() {
        // Returns 0 when the key is absent.
        return settingsConfiguration.getDouble("prices.crafting", 0);
    }
    
    // Selling
    public static double getSellingPercentage() {
        return settingsConfiguration.getDouble("prices.selling", 0);
    }

    public static double getRawItemValue(String item) {
        // Returns -1 when the item has no entry, so a missing item can be told apart from an item
        // priced at 0.
        return settingsConfiguration.getDouble("raw_items." + item, -1);
    }

    public static void setRawItemValue(String item, double price) {
        Value.logMessage("Set value of '" + item + "' to " + price + ".");
        // The value is written in memory, saved to disk, then reloaded from disk, so the shared
        // configuration ends up matching what the file actually holds.
        settingsConfiguration.set("raw_items." + item, price);
        saveConfig(settingsConfiguration, loadFile("config.yml"));
        settingsConfiguration = loadConfiguration("config.yml");
    }

    public static boolean isInList(String item, boolean message) {
        if (message) {
            Value.logMessage("Missing raw item '" + item + "'.");
        }
        
        // Checks only whether the key exists. An entry with any value counts as listed.
        return settingsConfiguration.isSet("raw_items." + item);
    }
}
