// Stand-in (stubs/) for Bukkit's ServicesManager: one provider per service.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {
    private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new HashMap<Class<?>, RegisteredServiceProvider<?>>();

    /**
     * A second provider replaces the first; Bukkit keeps all and returns the highest priority.
     */
    public <T> void register(Class<T> service, T provider) {
        providers.put(service, new RegisteredServiceProvider<T>(provider));
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) providers.get(service);
    }
}
