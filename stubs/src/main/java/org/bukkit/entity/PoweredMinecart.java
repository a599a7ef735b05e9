// Stand-in (stubs/) for Bukkit's PoweredMinecart.
package org.bukkit.entity;

import org.bukkit.Location;

public class PoweredMinecart extends Minecart {
    public PoweredMinecart(Location location) {
        super(location);
    }
}
