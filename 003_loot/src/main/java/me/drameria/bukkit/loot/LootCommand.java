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
	
	public LootCommand (Loot instance) {
		plugin = instance;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Resolves the sender by name to an online Player; every reply below is sent to this
		// Player.
		Player player = sender.getServer().getPlayer(sender.getName());
		
		// Returning false for other command names leaves them to Bukkit's default handling.
		if (cmd.getName().equalsIgnoreCase(pluginName)) {
			// Only single-argument subcommands exist. No arguments or extra arguments fall through
			// to the error hint.
			if (args.length == 1) {
				if (args[0].equalsIgnoreCase("help")) {
					showHelpMenu(player);
					return true;
				}
				if (args[0].equalsIgnoreCase("name")) {
					// Passing true tells the player when permission is missing. Returning true
					// still marks the command as handled.
					if (!LootField.hasPermission(player, "command.name", true))
						return true;
					
					LootField.sendMessage(player, "Name of held item: " + player.getItemInHand().getType().name().toLowerCase());
					return true;
				}
				if (args[0].equalsIgnoreCase("reload")) {
					if (!LootField.hasPermission(player, "command.reload", true))
						return true;
					
					LootConfiguration.reload();
					LootField.sendMessage(player, "Reloaded configuration files.");
					return true;
				}
			}
			
			LootField.sendMessage(player, LootField.clrErr + "Error.");
			LootField.sendMessage(player, "Type " + LootField.clrReq + " /" + pluginName + " help " + LootField.clrDesc + "for a list of commands.");
			return true;
		} else {
			return false;
		}
	}
	
	private void showHelpMenu (Player player) {
		LootField.sendMessage(player, "Available commands:");
		
		// Passing false hides commands the player may not use, without an error message.
		if (LootField.hasPermission(player, "command.name", false))
			LootField.sendMessage(player, LootField.clrReq + "/" + pluginName + " name" + LootField.clrDesc + " - See the name of the held item.");
		
		if (LootField.hasPermission(player, "command.reload", false))
			LootField.sendMessage(player, LootField.clrReq + "/" + pluginName + " reload" + LootField.clrDesc + " - Reload the configuration file.");
	}
}
