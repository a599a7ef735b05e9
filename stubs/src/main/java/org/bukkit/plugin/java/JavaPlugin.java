// Stand-in (stubs/) for Bukkit's JavaPlugin: a plugin as the server loads it, with its description,
// commands, default config and enabled state.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private PluginDescriptionFile description;
    private URLClassLoader loader;
    private boolean enabled;
    private final Map<String, Command> commands = new HashMap<String, Command>();

    public final void init(PluginDescriptionFile description, URLClassLoader loader) {
        this.description = description;
        this.loader = loader;
        for (Map.Entry<String, Object> command : description.getCommands().entrySet()) {
            Object usage = command.getValue() instanceof Map ? ((Map<?, ?>) command.getValue()).get("usage") : null;
            commands.put(command.getKey().toLowerCase(), new Command(command.getKey(), usage == null ? "/<command>" : usage.toString(), this));
        }
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    /**
     * Only command names from plugin.yml are keyed here; Bukkit's lookup also resolves aliases and
     * the plugin-name prefix.
     */
    public Command getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Copies the jar's config.yml to plugins/NAME/config.yml unless that file is there. */
    public void saveDefaultConfig() {
        // The path is relative to the working directory, where Bukkit uses the plugin's data
        // folder.
        File file = new File("plugins/" + description.getName() + "/config.yml");
        if (file.exists()) return;
        file.getParentFile().mkdirs();
        try (InputStream in = loader.findResource("config.yml").openStream()) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot save " + file, e);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
    }

    public void onLoad() {
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
