// Stand-in (stubs/) for Bukkit's VehicleExitEvent: the passenger gets out, unless cancelled.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Vehicle;

public class VehicleExitEvent extends VehicleEvent {
    public VehicleExitEvent(Vehicle vehicle) {
        super(vehicle);
    }
}
