// Stand-in (stubs/) for Bukkit's Minecart: max speed (the game's 0.4) and slow-when-empty.
package org.bukkit.entity;

import org.bukkit.Location;

public class Minecart extends Vehicle {
    private double maxSpeed = 0.4;
    private boolean slowWhenEmpty = true;

    public Minecart(Location location) {
        super(location);
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    /**
     * Takes a negative speed as well, unlike Bukkit servers, which ignore it.
     */
    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setSlowWhenEmpty(boolean slowWhenEmpty) {
        this.slowWhenEmpty = slowWhenEmpty;
    }

    @Override
    public String toString() {
        return super.toString() + " max speed " + maxSpeed + (slowWhenEmpty ? " slow when empty" : "");
    }
}
