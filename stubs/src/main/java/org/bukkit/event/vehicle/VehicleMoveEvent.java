// Stand-in (stubs/) for Bukkit's VehicleMoveEvent: a vehicle has rolled to where it is now.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Vehicle;

public class VehicleMoveEvent extends VehicleEvent {
    public VehicleMoveEvent(Vehicle vehicle) {
        super(vehicle);
    }
}
