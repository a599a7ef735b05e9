// Stand-in (stubs/) for Vault's Economy, which no registry serves: the members Value calls, by player name.
package net.milkbowl.vault.economy;

public interface Economy {
    double getBalance(String playerName);

    boolean withdrawPlayer(String playerName, double amount);

    boolean depositPlayer(String playerName, double amount);

    String format(double amount);
}
