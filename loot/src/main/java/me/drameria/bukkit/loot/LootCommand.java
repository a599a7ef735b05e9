/*
 * Handles the plugin's own command with exactly one argument: help, name (players only) or reload.
 * Any other input gets an error line and a hint to use help. Permission checks pass true so that a
 * denied sender is told why.
 */
package me.drameria.bukkit.loot;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LootCommand implements CommandExecutor {
	// LootCommand attributes
	@SuppressWarnings("unused")
	private Loot plugin;
	
	// General attributes.
	private String pluginName = LootField.getName();
	
	/**
	 * The plugin instance is kept but not read by this class.
	 */
	public LootCommand (Loot instance) {
		plugin = instance;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// The sender when it is a player, for the held item; every reply below is sent to the
		// sender, the console too.
		Player player = (sender instanceof Player) ? (Player) sender : null;
		
		// Returning false for any other command lets the server show its usage text.
		if (cmd.getName().equalsIgnoreCase(pluginName)) {
			if (args.length == 1) {
				if (args[0].equalsIgnoreCase("help")) {
					showHelpMenu(sender);
					return true;
				}
				// Name needs a player, so a console sender asking for it falls through to the
				// error reply below.
				if (args[0].equalsIgnoreCase("name") && player != null) {
					if (!LootField.hasPermission(sender, "command.name", true))
						return true;
					
					LootField.sendMessage(sender, "Name of held item: " + player.getItemInHand().getType().name().toLowerCase());
					return true;
				}
				if (args[0].equalsIgnoreCase("reload")) {
					if (!LootField.hasPermission(sender, "command.reload", true))
						return true;
					
					// After the reload, every later LootConfiguration getter reads the new file.
					LootConfiguration.reload();
					LootField.sendMessage(sender, "Reloaded configuration files.");
					return true;
				}
			}
			
			// Reached for no arguments, several arguments or an unknown word.
			LootField.sendMessage(sender, LootField.clrErr + "Error.");
			LootField.sendMessage(sender, "Type " + LootField.clrReq + " /" + pluginName + " help " + LootField.clrDesc + "for a list of commands.");
			return true;
		} else {
			return false;
		}
	}
	
	private void showHelpMenu (CommandSender sender) {
		LootField.sendMessage(sender, "Available commands:");
		
		// Passing false lists only the commands the sender may use, without denial messages.
		if (LootField.hasPermission(sender, "command.name", false))
			LootField.sendMessage(sender, LootField.clrReq + "/" + pluginName + " name" + LootField.clrDesc + " - See the name of the held item.");
		
		if (LootField.hasPermission(sender, "command.reload", false))
			LootField.sendMessage(sender, LootField.clrReq + "/" + pluginName + " reload" + LootField.clrDesc + " - Reload the configuration file.");
	}
}
