// Stand-in (stubs/) for Bukkit's console sender: what it receives is printed on the console; it is op, with
// every permission.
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

    public boolean isOp() {
        return true;
    }

    public boolean hasPermission(String node) {
        return true;
    }
}
