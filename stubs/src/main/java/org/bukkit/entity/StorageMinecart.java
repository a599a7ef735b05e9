// Stand-in (stubs/) for Bukkit's StorageMinecart.
package org.bukkit.entity;

import org.bukkit.Location;

public class StorageMinecart extends Minecart {
    public StorageMinecart(Location location) {
        super(location);
    }
}
