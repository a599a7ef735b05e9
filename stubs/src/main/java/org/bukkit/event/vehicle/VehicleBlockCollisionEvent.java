// Stand-in (stubs/) for Bukkit's VehicleBlockCollisionEvent: a vehicle runs into a block.
package org.bukkit.event.vehicle;

import org.bukkit.block.Block;
import org.bukkit.entity.Vehicle;

public class VehicleBlockCollisionEvent extends VehicleEvent {
    private final Block block;

    public VehicleBlockCollisionEvent(Vehicle vehicle, Block block) {
        super(vehicle);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }
}
