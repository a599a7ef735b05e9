package me.drameria.bukkit.utilities;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Hands a plugin's command to playerCommands or consoleCommands, by who sent it. Returning false shows the
 * command's usage.
 */
public abstract class CommandManager implements CommandExecutor {

    public CommandManager(BukkitPlugin plugin) {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            return playerCommands((Player) sender, args);
        }
        return consoleCommands(sender, args);
    }

    public abstract boolean playerCommands(Player player, String[] args);

    public abstract boolean consoleCommands(CommandSender sender, String[] args);
}
