package me.drameria.bukkit.colorcarts;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Static holder for the plugin's settings and teleporter data. Every settings getter reads
 * settingsConfiguration, so loadAllConfigurations must run before any of them.
 */
public class ColorCartsField {

    /**
     * The name is fixed here, so every file path below resolves under plugins/ColorCarts/.
     */
    private static PluginDescriptionFile descriptionFile = new PluginDescriptionFile("ColorCarts", "1.0", "ColorCarts");
    protected static FileConfiguration settingsConfiguration;
    protected static FileConfiguration teleportersConfiguration;

    public static File loadFile(String url) {
        // The path is relative to the process working directory, and no file is created on disk.
        return new File("plugins/" + getName() + "/" + url);
    }


    /**
     * Loads the given configuration
     *
     * @param url Relative path to load from
     */
    public static FileConfiguration loadConfiguration(String url) {
        // A missing file yields an empty configuration, so the getters fall back to their
        // defaults.
        return YamlConfiguration.loadConfiguration(new File("plugins/"+getName()+"/"+url));
    }

    /**
     * Save the configuration
     *
     * @param config The new configuration
     * @param file The file to save to
     */
    public void saveConfig(final FileConfiguration config, final File file) {
        // Null arguments are ignored without a message.
        if (config == null || file == null) return;

        try {
            config.save(file);
        } catch (IOException ex) {
            // Failures are logged and not rethrown, so callers cannot tell whether the save
            // succeeded.
            Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE, "[" + getName() + "] Could not save config to " + file, ex);
        }
    }

    /**
     * Calling this again replaces both configurations with what is currently on disk.
     */
    public static void loadAllConfigurations() {
        settingsConfiguration = loadConfiguration("config.yml");
        teleportersConfiguration = loadConfiguration("Teleporters.yml");
    }

    /**
     * @return The plugin name.
     */
    public static String getName() {
        return descriptionFile.getName();
    }

    /**
     * @return The plugin version.
     */
    public static String getVersion() {
        return descriptionFile.getVersion();
    }

    /**
     * @return The World List
     */
    public static List<String> getWorlds() {
        // A missing key gives an empty list. With Blacklist false, no world is then listed.
        return settingsConfiguration.getStringList("Worlds.List");
    }

    /**
     * @return The settings for the blacklist/whitelist
     */
    public static boolean getBlacklist() {
        return settingsConfiguration.getBoolean("Worlds.Blacklist");
    }

    /**
     * @return The settings for affecting only occupied carts
     */
    public static boolean getOccupiedCartsOnly() {
        return settingsConfiguration.getBoolean("General.OccupiedCartsOnly", false);
    }

    /**
     * @return The settings for the clear path functionality
     */
    public static boolean getClearPath() {
        return settingsConfiguration.getBoolean("Minecart.ClearPath");
    }

    /**
     * @return The settings for the pickup mobs functionality
     */
    public static boolean getPickupMobs() {
        return settingsConfiguration.getBoolean("Minecart.PickupMobs");
    }

    /**
     * @return The scaled maximum minecart speed
     */
    public static double getMaxSpeed() {
        // Scales the configured value. The default 0.4 gives 0.0016, and 100 gives 0.4.
        return 0.004*settingsConfiguration.getDouble("Minecart.MaxSpeed",0.4);
    }

    /**
     * @return The settings for removing the minecart on exit
     */
    public static boolean getRemoveExit() {
        return settingsConfiguration.getBoolean("Minecart.RemoveOnExit", false);
    }

    /**
     * @return The settings for the kill mobs functionality
     */
    public static boolean getKillEntities() {
        return settingsConfiguration.getBoolean("Minecart.KillEntities", false);
    }

    /**
     * @return The settings for the kill players functionality
     */
    public static boolean getKillPlayers() {
        return settingsConfiguration.getBoolean("Minecart.KillPlayers", false);
    }

    /**
     * @return The settings for slowing down empty minecarts
     */
    public static boolean getSlowWhenEmpty() {
        return settingsConfiguration.getBoolean("Minecart.SlowWhenEmpty", false);
    }

    /**
     * @return if minecarts can be "bumped" by other minecarts
     */
    public static boolean getPushable() {
        return settingsConfiguration.getBoolean("Minecart.Pushable", true);
    }

    /**
     * @return if minecarts keep a constant speed
     */
    public static boolean getConstantSpeed() {
        return settingsConfiguration.getBoolean("Minecart.ConstantSpeed");
    }

    /**
     * @return used to require redstone/lever current
     */
    public static boolean getRedstone(String block) {
        // The block name becomes a path segment; "Booster" reads Blocks.Booster.Redstone. A
        // missing key gives false.
        return settingsConfiguration.getBoolean("Blocks." + block + ".Redstone");
    }

    /**
     * @return The color for Minecart Booster blocks
     */
    public static DyeColor getBoosterBlock() {
        // Upper-casing lets config values match enum names. A name that is not a DyeColor makes
        // valueOf throw IllegalArgumentException; the other color getters behave the same way.
        return DyeColor.valueOf(settingsConfiguration.getString("Blocks.Booster.Color", "Yellow").toUpperCase());
    }

    /**
     * @return The boost added by Minecart Booster
     */
    public static double getBoost() {
        return settingsConfiguration.getDouble("Blocks.Booster.Power", 200);
    }

    /**
     * @return The color for Minecart Brake blocks
     */
    public static DyeColor getBrakeBlock() {
        return DyeColor.valueOf(settingsConfiguration.getString("Blocks.Brake.Color", "Orange").toUpperCase());
    }

    /**
     * @return The braking power of Minecart Brake
     */
    public static double getBrake() {
        return settingsConfiguration.getDouble("Blocks.Brake.Power", 100);
    }

    /**
     * @return The color for Minecart Reverser blocks
     */
    public static DyeColor getReverseBlock() {
        return DyeColor.valueOf(settingsConfiguration.getString("Blocks.Reverse.Color", "Red").toUpperCase());
    }

    /**
     * @return The color for Minecart Ejector blocks
     */
    public static DyeColor getEjectorBlock() {
        return DyeColor.valueOf(settingsConfiguration.getString("Blocks.Ejector.Color", "Green").toUpperCase());
    }

    /**
     * @return The settings for removing the minecart on eject
     */
    public static boolean getRemoveOnEject() {
        return settingsConfiguration.getBoolean("Blocks.Ejector.RemoveMinecart", false);
    }

    /**
     * @return The settings for dropping the minecart item
     */
    public static boolean getDropOnEject() {
        return settingsConfiguration.getBoolean("Blocks.Ejector.DropMinecart", false);
    }

    /**
     * @return The color for Minecart Remover blocks
     */
    public static DyeColor getRemoverBlock() {
        return DyeColor.valueOf(settingsConfiguration.getString("Blocks.Remover.Color", "Black").toUpperCase());
    }

    /**
     * @return The color for Minecart Creator blocks
     */
    public static DyeColor getCreatorBlock() {
        return DyeColor.valueOf(settingsConfiguration.getString("Blocks.Creator.Color", "White").toUpperCase());
    }

    /**
     * @return The color for Minecart Station blocks
     */
    public static DyeColor getStationBlock() {
        return DyeColor.valueOf(settingsConfiguration.getString("Blocks.Station.Color", "Brown").toUpperCase());
    }

    /**
     * @return The waiting time for Minecart Station blocks
     */
    public static int getStationTime() {
        return settingsConfiguration.getInt("Blocks.Station.Time", 3);
    }

    /**
     * @return The color for Minecart Sorter blocks
     */
    public static DyeColor getSorterBlock() {
        return DyeColor.valueOf(settingsConfiguration.getString("Blocks.Sorter.Color", "Lime").toUpperCase());
    }

    /**
     * @return The color for Minecart Teleporter blocks
     */
    public static DyeColor getTeleporterBlock() {
        return DyeColor.valueOf(settingsConfiguration.getString("Blocks.Teleporter.Color", "Blue").toUpperCase());
    }

    /**
     * @return The color for Minecart Elevator blocks
     */
    public static DyeColor getElevatorBlock() {
        // The default becomes LIGHT_BLUE after upper-casing.
        return DyeColor.valueOf(settingsConfiguration.getString("Blocks.Elevator.Color", "Light_Blue").toUpperCase());
    }

    /**
     * @return The distance limit for Minecart Elevator blocks
     */
    public static int getElevatorDistance() {
        return settingsConfiguration.getInt("Blocks.Elevator.Distance", 254);
    }

    /**
     * @return The color for the Minecart Message blocks
     */
    public static DyeColor getMessageBlock() {
        return DyeColor.valueOf(settingsConfiguration.getString("Blocks.Message.Color", "Purple").toUpperCase());
    }

    /**
     * @return The world in which the receiver is located
     */
    public static String getReceiverWorld(String point, String teleporter) {
        // Rereads the file on every call, so edits on disk are seen without a reload. Each
        // coordinate getter reads the file again.
        teleportersConfiguration = loadConfiguration("Teleporters.yml");
        return teleportersConfiguration.getString(point + "." + teleporter + ".world");
    }

    /**
     * @return The x coordinate of the receiver
     */
    public static int getReceiverX(String point, String teleporter) {
        teleportersConfiguration = loadConfiguration("Teleporters.yml");
        // Coordinates are stored as doubles and read back as int, dropping the fraction; 12.7
        // reads as 12. A missing entry gives 0.
        return teleportersConfiguration.getInt(point + "." + teleporter + ".x",0);
    }

    /**
     * @return The y coordinate of the receiver
     */
    public static int getReceiverY(String point, String teleporter) {
        teleportersConfiguration = loadConfiguration("Teleporters.yml");
        return teleportersConfiguration.getInt(point + "." + teleporter + ".y",0);
    }

    /**
     * @return The z coordinate of the receiver
     */
    public static int getReceiverZ(String point, String teleporter) {
        teleportersConfiguration = loadConfiguration("Teleporters.yml");
        return teleportersConfiguration.getInt(point + "." + teleporter + ".z",0);
    }

    /**
     * Writes into the in-memory teleporter configuration, then saves the whole file. A "." inside
     * point or teleporter creates extra nesting levels.
     */
    public static void setTeleporterLocation(String point, String teleporter, String world, double x, double y, double z) {
        teleportersConfiguration.set(point + "." + teleporter + ".world", world);
        teleportersConfiguration.set(point + "." + teleporter + ".x", x);
        teleportersConfiguration.set(point + "." + teleporter + ".y", y);
        teleportersConfiguration.set(point + "." + teleporter + ".z", z);

        try {
            teleportersConfiguration.save(loadFile("Teleporters.yml"));
        } catch (IOException ex) {
            // Printed for any save failure; the exception is not rethrown.
            System.out.println("[ColorCarts] Could not save 'Teleporters.yml': " + ex.getMessage());
        }
    }

    /**
     * Checks if world is listed in the array
     *
     * @return True if the world is allowed
     */
    public static boolean isWorldListed(String world) {
        // The world is allowed when it is on the list and the list is a whitelist, or it is off
        // the list and the list is a blacklist.
        List<String> worlds = getWorlds();
        boolean isListed = false;

        if (worlds.contains(world)) {
            if (getBlacklist()) {
                isListed = false;
            } else {
                isListed = true;
            }
        } else {
            if (getBlacklist()) {
                isListed = true;
            } else {
                isListed = false;
            }
        }
        return isListed;
    }

    /**
     * Returns the location of tracks, not the location of the wool block
     *
     * @return The track location
     */
    public static Location getTracks(Location location, int distance) {
        Block track = null;
        for (int i = 1; i <= distance; i++) {
            track = (new Location(location.getWorld(), location
                    .getX(), location.getY() + i, location.getZ())).getBlock();

            if (track.getType() == Material.RAILS
                    || track.getType() == Material.DETECTOR_RAIL
                    || track.getType() == Material.POWERED_RAIL) {
                return track.getLocation();
            }

            track = (new Location(location.getWorld(), location
                    .getX(), location.getY() - i, location.getZ())).getBlock();

            if (track.getType() == Material.RAILS
                    || track.getType() == Material.DETECTOR_RAIL
                    || track.getType() == Material.POWERED_RAIL) {
                return track.getLocation();
            }
        }
        return null;
    }

}
