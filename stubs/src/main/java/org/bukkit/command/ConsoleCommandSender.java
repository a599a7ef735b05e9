// Stand-in (stubs/) for Bukkit's console sender: what it receives is printed on the console.
package org.bukkit.command;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {
    public void sendMessage(String message) {
        getServer().getLogger().info(message);
    }

    public String getName() {
        return "CONSOLE";
    }

    public Server getServer() {
        return Bukkit.getServer();
    }
}
