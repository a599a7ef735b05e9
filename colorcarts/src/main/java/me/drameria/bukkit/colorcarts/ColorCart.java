package me.drameria.bukkit.colorcarts;

import me.drameria.bukkit.utilities.BukkitPlugin;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Re-seats a minecart's rider after the cart is teleported, since the rider is ejected first.
 * Create one per cart and call teleport(); run() then executes on the scheduler.
 */
public class ColorCart extends BukkitRunnable {

    private final BukkitPlugin plugin;

    private Minecart minecart;

    private Entity passanger;

    private Vector velocity;

    private int attempts = 0;

    public ColorCart(BukkitPlugin plugin, Minecart minecart) {
        this.plugin = plugin;
        this.minecart = minecart;

        // update passangers
        passanger = minecart.getPassenger();
    }

    @Override
    public void run() {
        // update passangers
        minecart.setPassenger(passanger);

        // Restores the speed saved in teleport() so the cart keeps moving after the jump.
        minecart.setVelocity(velocity);

        // Retries every 2 ticks while the rider is not back in the cart. attempts runs 0..20, so
        // there are at most 21 retries (about 42 ticks) before giving up.
        if (attempts <= 20) {

            if (minecart.getPassenger() != passanger) {
                // loop
                runLater();
                attempts++;
            } else {
                attempts = 0;
            }

        } else {
            // Log that the player could not teleport
            if (passanger instanceof Player) {
                plugin.logMessage(ChatColor.RED + "Could not teleport player '" + passanger.getEntityId() + "' due to lagg.");
            } else {
                plugin.logMessage(ChatColor.RED + "Could not teleport entity with id: " + passanger.getEntityId() + " type: " + passanger.getType());
            }
            // Reset after giving up, as well as after success, so the next teleport gets the full
            // retry count.
            attempts = 0;
        }
    }

    public void teleport(Location location) {
        // Both are captured before eject(), which clears the passenger.
        velocity = minecart.getVelocity();
        passanger = minecart.getPassenger();

        // eject from minecart
        minecart.eject();

        // teleport minecart
        minecart.teleport(location);

        // teleporting will automaticly remove passanger
        // schedule to add back passanger after a short delay
        // wait two ticks to make sure minecart teleported properly
        runLater();
    }

    /**
     * Runs run() two ticks from now through a new task, since a BukkitRunnable can be scheduled only once.
     */
    private void runLater() {
        new BukkitRunnable() {
            @Override
            public void run() {
                ColorCart.this.run();
            }
        }.runTaskLater(plugin, 2);
    }

}
