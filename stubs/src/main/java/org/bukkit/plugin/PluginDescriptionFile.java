// Stand-in (stubs/) for Bukkit's PluginDescriptionFile: name, version, main class and commands, read from
// plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final String name, version, main;
    private final Map<String, Object> commands;

    public PluginDescriptionFile(String name, String version, String main) {
        this(name, version, main, new LinkedHashMap<String, Object>());
    }

    private PluginDescriptionFile(String name, String version, String main, Map<String, Object> commands) {
        this.name = name;
        this.version = version;
        this.main = main;
        this.commands = commands;
    }

    @SuppressWarnings("unchecked")
    public static PluginDescriptionFile load(InputStream in) {
        Map<String, Object> yml = new Yaml().load(in);
        Object commands = yml.get("commands");
        // A missing name, version or main becomes the text "null" here, whereas Bukkit refuses
        // such a plugin.yml with InvalidDescriptionException.
        return new PluginDescriptionFile(String.valueOf(yml.get("name")), String.valueOf(yml.get("version")), String.valueOf(yml.get("main")),
                commands instanceof Map ? (Map<String, Object>) commands : new LinkedHashMap<String, Object>());
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    /** Each command's name with its settings (usage) from plugin.yml. */
    public Map<String, Object> getCommands() {
        return commands;
    }
}
