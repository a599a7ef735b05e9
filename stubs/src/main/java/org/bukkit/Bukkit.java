// Stand-in (stubs/) for the Bukkit API, which no registry serves: static access to the one server.
package org.bukkit;

import java.util.List;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static Server server;

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static List<Recipe> getRecipesFor(ItemStack result) {
        return server.getRecipesFor(result);
    }
}
