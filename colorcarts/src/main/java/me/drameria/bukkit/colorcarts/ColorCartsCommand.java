/*
 * Handles the plugin command for players, recognizing only a single argument "list" and answering
 * it with the configured wool color for each of nine block roles. Any other player input, and
 * every console command, returns false. A permission check guards the list and reports the full
 * node the player lacks.
 */
package me.drameria.bukkit.colorcarts;

import me.drameria.bukkit.utilities.CommandManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ColorCartsCommand extends CommandManager {

    private ColorCarts plugin;

    /**
     * Read once when the command object is built; the string is used as-is, without lowercasing,
     * in permission nodes and messages.
     */
    private String pluginName = ColorCartsField.getName();

    private final String clrCmd = ChatColor.WHITE.toString(); // command color
    private final String clrReq = ChatColor.GRAY.toString(); // required parameter color
    private final String clrOpt = ChatColor.DARK_GRAY.toString(); // optional parameter color
    private final String clrDesc = ChatColor.GREEN.toString(); // description color
    private final String clrHead = ChatColor.YELLOW.toString(); // header color
    private final String clrErr = ChatColor.RED.toString(); // error color

    public ColorCartsCommand(ColorCarts plugin) {
        super(plugin);
        this.plugin = plugin;
    }

    @Override
    public boolean playerCommands(Player player, String[] args) {
        if (args.length == 1) {
            if (args[0].equalsIgnoreCase("list")) {
                // Returns true after a denial, so a refused list still counts as handled;
                // hasPermission has already sent the message.
                if (!hasPermission(player, ".commands.list")) {
                    return true;
                }

                listBlocks(player);
                return true;

            }
        }
        return false;
    }

    @Override
    public boolean consoleCommands(CommandSender sender, String[] args) {
        return false;
    }

    /**
     * The node is the plugin name followed directly by the suffix, so ".commands.list" with a name
     * of ColorCarts gives "ColorCarts.commands.list".
     */
    private boolean hasPermission(Player player, String permission) {
        if (!player.hasPermission(pluginName + permission)) {
            player.sendMessage(clrHead + "[" + pluginName + "] " + clrErr
                    + "You need the permission '" + pluginName + permission + "' to do that.");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each line prints a DyeColor's name as its string form. Creator and elevator are listed here,
     * unlike the set that isColorCartBlock checks.
     */
    private void listBlocks(Player player) {
        player.sendMessage(clrHead + "[ColorCarts]" + clrDesc + " Block Colors:");
        player.sendMessage("Booster: " + clrDesc + ColorCartsField.getBoosterBlock());
        player.sendMessage("Brake: " + clrDesc + ColorCartsField.getBrakeBlock());
        player.sendMessage("Reverse: " + clrDesc + ColorCartsField.getReverseBlock());
        player.sendMessage("Ejector: " + clrDesc + ColorCartsField.getEjectorBlock());
        player.sendMessage("Station: " + clrDesc + ColorCartsField.getStationBlock());
        player.sendMessage("Teleporter: " + clrDesc + ColorCartsField.getTeleporterBlock());
        player.sendMessage("Elevator: " + clrDesc + ColorCartsField.getElevatorBlock());
        player.sendMessage("Remover: " + clrDesc + ColorCartsField.getRemoverBlock());
        player.sendMessage("Creator: " + clrDesc + ColorCartsField.getCreatorBlock());
    }

}
