// Stand-in (stubs/) for an economy plugin behind Vault's Economy: balances kept in memory, registered with
// the services manager when the plugin is loaded, before any plugin is enabled.
package host;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.java.JavaPlugin;

public class MemoryEconomy extends JavaPlugin implements Economy {
    private final Map<String, Double> balances = new ConcurrentHashMap<String, Double>();

    @Override
    public void onLoad() {
        getServer().getServicesManager().register(Economy.class, this);
    }

    public double getBalance(String playerName) {
        return balances.getOrDefault(playerName, 0.0);
    }

    public boolean withdrawPlayer(String playerName, double amount) {
        if (getBalance(playerName) < amount) return false;
        balances.put(playerName, getBalance(playerName) - amount);
        return true;
    }

    public boolean depositPlayer(String playerName, double amount) {
        balances.put(playerName, getBalance(playerName) + amount);
        return true;
    }

    public String format(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }
}
