// Stand-in (stubs/) for Bukkit's plugin command: a command from plugin.yml, handed to its executor; when
// that returns false the usage is shown, and a disabled plugin's command is refused.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
    private final String name;
    private final String usage;
    private final JavaPlugin plugin;
    private CommandExecutor executor;

    public Command(String name, String usage, JavaPlugin plugin) {
        this.name = name;
        this.usage = usage;
        this.plugin = plugin;
    }

    public String getName() {
        return name;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void execute(CommandSender sender, String label, String[] args) {
        if (!plugin.isEnabled()) {
            sender.sendMessage("Cannot execute command '" + label + "' in plugin " + plugin.getDescription().getName() + " - plugin is disabled.");
        } else if (executor == null || !executor.onCommand(sender, this, label, args)) {
            for (String line : usage.replace("<command>", label).split("\n")) sender.sendMessage(line);
        }
    }
}
