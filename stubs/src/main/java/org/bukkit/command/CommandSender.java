// Stand-in (stubs/) for Bukkit's CommandSender: a player or the console.
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    Server getServer();

    boolean isOp();

    boolean hasPermission(String node);
}
