package me.drameria.bukkit.colorcarts;

import org.bukkit.entity.Minecart;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Server task that acts on one minecart according to type.
 */
public class ColorCartsTask extends BukkitRunnable {

    private Minecart minecart;
    private Vector velocity;
    private int type;

    public ColorCartsTask(Minecart minecart, Vector velocity, int type) {
        this.minecart = minecart;
        this.velocity = velocity;
        this.type = type;
    }

    @Override
    public void run() {

        // Only type 1 does anything; other values leave the cart unchanged.
        switch (type) {
            case 1:
                this.station();
                break;
        }

    }

    /**
     * Sets the cart's velocity to the stored one
     */
    private void station() {
        minecart.setVelocity(this.velocity);
    }
}
