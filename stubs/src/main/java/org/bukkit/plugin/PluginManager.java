// Stand-in (stubs/) for Bukkit's PluginManager: loads plugins from their plugin.yml, enables and disables
// them, and hands events to the @EventHandler methods of enabled plugins in priority order.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Only public methods, inherited ones included, are scanned here; Bukkit also registers non-public
 * handlers that the listener class declares.
 */
public class PluginManager {
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
    private final List<Object[]> handlers = new ArrayList<Object[]>();

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Collection<JavaPlugin> getPlugins() {
        return new ArrayList<JavaPlugin>(plugins.values());
    }

    /** Loads the plugin in a jar or folder and registers it, not yet enabled. */
    public JavaPlugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        if (loader.findResource("plugin.yml") == null) throw new IllegalArgumentException("no plugin.yml in " + file);
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = PluginDescriptionFile.load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, loader);
        plugins.put(description.getName(), plugin);
        plugin.onLoad();
        return plugin;
    }

    public void enablePlugin(JavaPlugin plugin) {
        log().info("[" + plugin.getDescription().getName() + "] Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
        plugin.setEnabled(true);
    }

    /**
     * Bukkit also unregisters the plugin's listeners here; this stub keeps them in handlers, and
     * callEvent skips them while the plugin is disabled.
     */
    public void disablePlugin(JavaPlugin plugin) {
        if (!plugin.isEnabled()) return;
        log().info("[" + plugin.getDescription().getName() + "] Disabling " + plugin.getDescription().getName());
        plugin.setEnabled(false);
    }

    public Command getCommand(String label) {
        for (JavaPlugin plugin : plugins.values()) {
            if (plugin.getCommand(label) != null) return plugin.getCommand(label);
        }
        return null;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null) handlers.add(new Object[] {handler.priority(), listener, method, plugin});
        }
        handlers.sort(Comparator.comparing(handler -> (Comparable) handler[0]));
    }

    /**
     * EventHandler.ignoreCancelled is never read, so cancelled events still reach every handler,
     * unlike Bukkit; and the event is returned, where Bukkit's callEvent returns nothing.
     */
    public <T extends Event> T callEvent(T event) {
        for (Object[] handler : new ArrayList<Object[]>(handlers)) {
            Method method = (Method) handler[2];
            JavaPlugin plugin = (JavaPlugin) handler[3];
            if (!plugin.isEnabled() || !method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                method.invoke(handler[1], event);
            } catch (InvocationTargetException e) {
                log().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to " + plugin.getDescription().getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event;
    }

    private static Logger log() {
        return Logger.getLogger("Minecraft");
    }
}
