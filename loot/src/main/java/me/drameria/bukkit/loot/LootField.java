/*
 * Shared helpers: the plugin name and version from its description, chat colour prefixes, a
 * permission check that can be switched off per category, and prefixed messaging. The name read
 * here becomes the command, the folder, the permission prefix and the sign header.
 */
package me.drameria.bukkit.loot;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

public class LootField {
	/**
	 * Read when the class is loaded, which requires a plugin registered as "Loot" to be loaded by
	 * then.
	 */
	private static PluginDescriptionFile pdf = Bukkit.getPluginManager().getPlugin("Loot").getDescription();
	
	public static final String clrSpc				= ChatColor.WHITE.toString();
	public static final String clrReq				= ChatColor.GREEN.toString();
	public static final String clrOpt				= ChatColor.DARK_GREEN.toString();
	public static final String clrDesc				= ChatColor.WHITE.toString();
	public static final String clrHead				= ChatColor.YELLOW.toString();
	public static final String clrErr				= ChatColor.RED.toString();
	
	public static String getName () {
		return pdf.getName();
	}
	
	public static String getVersion () {
		return pdf.getVersion();
	}

	/**
	 * Ops and holders of "<name>.<permission>" always pass. Anyone else is decided by the category
	 * before the first dot. For example, "list.gold" checks settings.enable_list_permissions, and
	 * while that flag is false everyone passes.
	 */
	public static boolean hasPermission (CommandSender player, String permission, boolean message) {
		String[] type = permission.split("\\.");
		
		if (player.isOp() || player.hasPermission(getName() + "." + permission)) return true;
		else {
			// Permissions only apply when enabled for this category in the config
			if (LootConfiguration.getPermissions(type[0])) {
				if (message) LootField.sendMessage(player, LootField.clrErr + "You do not have the required permission.");
				return false;
			} else return true;
		}
	}
	
	public static void sendMessage (CommandSender player, String message) {
		// Every message gets a yellow "[name]" prefix, then white text.
		player.sendMessage(clrHead + "[" + getName() + "] " + clrDesc + message);
	}
}
