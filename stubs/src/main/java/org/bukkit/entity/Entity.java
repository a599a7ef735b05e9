// Stand-in (stubs/) for a Bukkit entity: id, place, velocity, rider and vehicle; a rider moves with its vehicle.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
    private final int id;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private Entity passenger, vehicle;
    private boolean removed;

    public Entity(Location location) {
        this.location = location;
        id = Bukkit.getServer().addEntity(this);
        location.getWorld().getEntities().add(this);
    }

    public int getEntityId() {
        return id;
    }

    /** The kind of entity, by its class. */
    public String getType() {
        // This gives the simple class name as text, where Bukkit's getType returns an EntityType
        // constant.
        return getClass().getSimpleName();
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    public Vector getVelocity() {
        return velocity;
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    public boolean teleport(Location to) {
        if (to.getWorld() != getWorld() && !removed) {
            getWorld().getEntities().remove(this);
            to.getWorld().getEntities().add(this);
        }
        location = to;
        if (passenger != null) passenger.teleport(to);
        return true;
    }

    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> nearby = new ArrayList<Entity>();
        for (Entity e : getWorld().getEntities()) {
            Location l = e.getLocation();
            if (e != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
                    && Math.abs(l.getZ() - location.getZ()) <= z) nearby.add(e);
        }
        return nearby;
    }

    public Entity getPassenger() {
        return passenger;
    }

    public boolean setPassenger(Entity entity) {
        eject();
        if (entity == null) return false;
        if (entity.vehicle != null) entity.vehicle.eject();
        passenger = entity;
        entity.vehicle = this;
        entity.teleport(location);
        return true;
    }

    public boolean eject() {
        if (passenger == null) return false;
        passenger.vehicle = null;
        passenger = null;
        return true;
    }

    public boolean isEmpty() {
        return passenger == null;
    }

    public boolean isInsideVehicle() {
        return vehicle != null;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public void remove() {
        eject();
        if (vehicle != null) vehicle.eject();
        removed = true;
        getWorld().getEntities().remove(this);
    }

    @Override
    public String toString() {
        return getType() + " " + id + " at " + location + " velocity " + velocity
                + (passenger == null ? "" : " passenger " + passenger.getType() + " " + passenger.getEntityId()) + (removed ? " removed" : "");
    }
}
