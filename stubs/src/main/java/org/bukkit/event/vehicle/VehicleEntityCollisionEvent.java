// Stand-in (stubs/) for Bukkit's VehicleEntityCollisionEvent: a vehicle meets an entity; the server then
// picks it up or pushes it unless that is cancelled.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Vehicle;

public class VehicleEntityCollisionEvent extends VehicleEvent {
    private boolean collisionCancelled, pickupCancelled;

    public VehicleEntityCollisionEvent(Vehicle vehicle) {
        super(vehicle);
    }

    public boolean isCollisionCancelled() {
        return collisionCancelled;
    }

    public void setCollisionCancelled(boolean cancel) {
        collisionCancelled = cancel;
    }

    public boolean isPickupCancelled() {
        return pickupCancelled;
    }

    public void setPickupCancelled(boolean cancel) {
        pickupCancelled = cancel;
    }
}
