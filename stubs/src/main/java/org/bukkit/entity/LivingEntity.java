// Stand-in (stubs/) for Bukkit's LivingEntity, also the mobs that the console spawns: health, and damage
// that kills a mob at none.
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity {
    private double health = 20;

    public LivingEntity(Location location) {
        super(location);
    }

    public double getMaxHealth() {
        return 20;
    }

    public void damage(double amount) {
        health = Math.max(0, health - amount);
        if (health == 0 && !(this instanceof Player)) remove();
    }

    @Override
    public String toString() {
        return super.toString() + " health " + health;
    }
}
