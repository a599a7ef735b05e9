/*
 * Handles the /loot command, which takes exactly one argument. "help" lists the subcommands,
 * "name" shows the held item's material to a player with the info permission, and "reload" rereads
 * config.yml through LootField. Any other input prints an error and a hint to use help. The method
 * returns false only when the command name itself doesn't match.
 */
package backup;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LootCommand implements CommandExecutor {

	private Loot plugin;
	
	public LootCommand(Loot instance) {
		plugin = instance;
	}
	
	// Colours
	private static final String clrSpc = ChatColor.WHITE.toString();
	private final String clrReq = ChatColor.GREEN.toString();
	private final String clrOpt = ChatColor.DARK_GREEN.toString();
	private static final String clrDesc = ChatColor.WHITE.toString();
	private static final String clrHead = ChatColor.YELLOW.toString();
	private static final String clrErr =ChatColor.RED.toString();
	/**
	 * Read once when the object is built. It serves as the command name to match, the permission
	 * prefix and the chat tag.
	 */
	private String pluginName = LootField.getName();
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Console senders get null here, so "name" from the console fails the player check and
		// falls through to the error message.
		Player player = sender instanceof Player ? (Player) sender : null;
		if (cmd.getName().equalsIgnoreCase(pluginName)) {
			if (args.length == 1 ) {
				if (args[0].equalsIgnoreCase("help")) {
					showHelpMenu(sender);
					return true;
				} else if (args[0].equalsIgnoreCase("name") && player != null) {
					if (!sender.hasPermission(pluginName + ".info")) {
						sender.sendMessage(clrHead + "[" + pluginName + "] " + clrErr + "You do not have the required permission.");
						return true;
					}
					// The enum name is lowercased, so DIAMOND_SWORD shows as "diamond_sword".
					// getContents upper-cases config entries, so this text can be pasted straight
					// into an item list.
					sender.sendMessage(clrHead + "[" + pluginName + "] " + clrDesc + "Name of held item: " + player.getItemInHand().getType().name().toLowerCase());
					return true;
				} else if (args[0].equalsIgnoreCase("reload")) {
					if (!sender.hasPermission(pluginName + ".reload")) {
						sender.sendMessage(clrHead + "[" + pluginName + "] " + clrErr + "You do not have the required permission.");
						return true;
					}
					// This swaps only LootField's static configuration. Cooldowns and filled
					// chests stay as they are, so new lists apply at the next fill.
					LootField.reload();
					sender.sendMessage(clrHead + "[" + pluginName + "] " + clrDesc + "Reloaded item list.");
					return true;
				}
			}
			// Display error
			sender.sendMessage(clrHead + "[" + pluginName + "] " + clrErr + "Error.");
			sender.sendMessage(clrHead + "[" + pluginName + "] " + clrDesc + "Type " + clrReq + " /" + pluginName + " help " + clrDesc + "for a list of commands.");
			return true;
		}
		// Returning false makes Bukkit show the command's usage text from plugin.yml.
		return false; 
	}
	
	private void showHelpMenu(CommandSender sender) {
		sender.sendMessage(clrHead + "[" + pluginName + "] commands:");
		sender.sendMessage(clrReq + " /" + pluginName + " name" + clrDesc + " - See the name of the held item.");
		sender.sendMessage(clrReq + " /" + pluginName + " reload" + clrDesc + " - Reload the configuration file.");
	}

}
